/*
 * Draws a button-like bar whose fill tracks how far a NestedScrollView has been scrolled, with a
 * centred agree label on top. It starts hidden and disabled, and setScrollView registers it as the
 * scroll listener. The first scroll update makes it visible, and the fill width only ever grows.
 * The view is enabled only once the fill covers its full width, that is, once the content has been
 * scrolled to the end.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.teltanix.slendertone.R;

public class PolicyProgressBar extends View implements NestedScrollView.OnScrollChangeListener {

    private String progressButtonText;
    /**
     * Largest fill width reached so far; scrolling back up does not shrink it.
     */
    private float maxProgressWidth;
    private float textLeft;
    private float textTop;

    private final Rect textRect = new Rect();
    private final Paint buttonBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonProgressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PolicyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        buttonBackgroundPaint.setStyle(Paint.Style.FILL);
        buttonBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.progress_background));

        buttonProgressPaint.setStyle(Paint.Style.FILL);
        buttonProgressPaint.setColor(ContextCompat.getColor(context, R.color.progress_filler));

        buttonProgressTextPaint.setStyle(Paint.Style.FILL);
        buttonProgressTextPaint.setColor(ContextCompat.getColor(context, R.color.slendertone_white));
        buttonProgressTextPaint.setTextSize(context.getResources().getDimension(R.dimen.text_x_large));

        progressButtonText = context.getString(R.string.agree);

        setVisibility(View.GONE);
        setEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        buttonProgressTextPaint.getTextBounds(progressButtonText, 0, progressButtonText.length(), textRect);

        // These values centre the text, with textTop as the baseline. A 400x100 view with 80x30
        // text bounds gives x = 200 - 40 = 160 and y = 50 + 15 = 65.
        textLeft = getMeasuredWidth() / 2f - textRect.width() / 2f;
        textTop = getMeasuredHeight() / 2f + textRect.height() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the background
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), buttonBackgroundPaint);

        // Draw the progress
        canvas.drawRect(0, 0, maxProgressWidth, getMeasuredHeight(), buttonProgressPaint);

        // Draw the text
        canvas.drawText(progressButtonText, textLeft, textTop, buttonProgressTextPaint);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll range is the content height minus the visible height
        updateScroll(scrollY, v.getMeasuredHeight(), v.getChildAt(0).getMeasuredHeight());
    }

    /**
     * measuredHeight is the scroll view's visible height and measuredHeight1 the height of its
     * content.
     */
    public void updateScroll(int scrollY, int measuredHeight, int measuredHeight1) {
        if (getVisibility() == View.GONE)
            setVisibility(View.VISIBLE);

        // Scroll fraction times view width. With scrollY 500, content 1500 and viewport 500, this
        // is 500 / 1000 = 0.5, so 200 px on a 400 px bar.
        float progress = ((float) (scrollY / (double) (measuredHeight1 - measuredHeight))) * getMeasuredWidth();
        // Enabling happens once and is never undone here.
        if (progress > 0 && progress >= getMeasuredWidth())
            setEnabled(true);

        // Redraws only when the fill grows.
        if (progress > maxProgressWidth) {
            maxProgressWidth = progress;
            invalidate();
        }
    }

    public void setScrollView(NestedScrollView scrollView) {
        // Replaces any scroll listener already set on that scroll view.
        scrollView.setOnScrollChangeListener(this);
    }
}
