/*
 * Wires the six @BindView fields of ValidationViewPager to views found under a source view, and
 * clears them again on unbind. ButterKnife.bind(this, view) in ValidationViewPager reaches the
 * two-argument constructor; the one-argument form uses the target itself as the source.
 */
package com.teltanix.slendertone.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ValidationViewPager_ViewBinding implements Unbinder {
    private ValidationViewPager target;

    public ValidationViewPager_ViewBinding(ValidationViewPager target) {
        this(target, target);
    }

    public ValidationViewPager_ViewBinding(ValidationViewPager target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes
        // findRequiredViewAsType throw, naming the field in its message.
        target.llValidationViewPagerContainer = Utils.findRequiredViewAsType(source, R.id.llValidationViewPagerContainer, "field 'llValidationViewPagerContainer'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.vpContentPager = Utils.findRequiredViewAsType(source, R.id.vpContentPager, "field 'vpContentPager'", NoSwipeViewPager.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
        target.cpiPageIndicator = Utils.findRequiredViewAsType(source, R.id.cpiPageIndicator, "field 'cpiPageIndicator'", NoSwipePageIndicator.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    }

    @Override
    public void unbind() {
        ValidationViewPager target = this.target;
        // Unbinding a second time throws, because target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llValidationViewPagerContainer = null;
        target.tvTitle = null;
        target.vpContentPager = null;
        target.btnBack = null;
        target.cpiPageIndicator = null;
        target.btnNext = null;
    }
}
