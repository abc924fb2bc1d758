/*
 * Paints a divider drawable under each visible RecyclerView item, spanning the list's width inside
 * its padding. It is drawn in onDraw, so it sits beneath item content.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public RecyclerViewItemDecoration(Context context) {
        // Takes the divider from the theme's listDivider attribute; the TypedArray is recycled
        // even if reading fails.
        final TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        try {
            divider = ta.getDrawable(0);
        }
        finally {
            ta.recycle();
        }
    }

    public RecyclerViewItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // The divider starts right below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

}
