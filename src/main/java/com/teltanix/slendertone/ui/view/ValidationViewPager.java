/*
 * Hosts a paged flow with a title, a pager whose swiping is turned off, a page indicator, and back
 * and next buttons whose enabled state is animated. Callers supply pages through setFragments,
 * which installs a ViewPagerAdapter and refreshes the shown page once layout completes. nextPage
 * and previousPage move one step, clamped to the page range, and report whether the page changed.
 * A page-change listener keeps the back button in step with mustFinish and the current page, and
 * RxJava subscriptions added by the owner are cleared when the view leaves the window.
 */
package com.teltanix.slendertone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.utility.PageInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description: This view wraps a ViewPager,
 * with back and next buttons for navigating its pages.
 **/


public class ValidationViewPager extends LinearLayout {
    @BindView(R.id.llValidationViewPagerContainer)
    protected LinearLayout llValidationViewPagerContainer;
    @BindView(R.id.tvTitle)
    protected TextView tvTitle;
    @BindView(R.id.vpContentPager)
    protected NoSwipeViewPager vpContentPager;
    @BindView(R.id.btnBack)
    protected Button btnBack;
    @BindView(R.id.cpiPageIndicator)
    protected NoSwipePageIndicator cpiPageIndicator;
    @BindView(R.id.btnNext)
    protected Button btnNext;

    /**
     * Created lazily by addSubscription and cleared, not unsubscribed, on detach, so it stays
     * usable if the view is attached again.
     */
    private CompositeSubscription compositeSubscription;
    private Animation slideUpFadeIn;
    private Animation fadeOut;
    /**
     * When true the back button is disabled on page 0; when false it stays enabled on every page.
     * It is read in setFragments and on each page change, so set it before setFragments to affect
     * the first page.
     */
    private boolean mustFinish = true;

    public ValidationViewPager(Context context) {
        super(context);

        initView(context);
    }

    public ValidationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        clearCompositeSubscription();
    }

    private void initView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to this LinearLayout, which
        // is where ButterKnife then finds the bound views.
        final View view = inflater.inflate(R.layout.view_validation_view_pager, this);
        ButterKnife.bind(this, view);

        // onPageChangeListener is a field initializer, which Java runs before this constructor
        // body, so it is already set when added here.
        vpContentPager.addOnPageChangeListener(onPageChangeListener);

        slideUpFadeIn = AnimationUtils.loadAnimation(context, R.anim.slide_up_fade_in);
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

    }

    public void setFragments(final FragmentManager fragmentManager,
                             final List<PageInterface> fragments) {
        // The adapter keeps the given list itself, so getFragmentsList and size later read this
        // same list.
        vpContentPager.setAdapter(new ViewPagerAdapter(fragmentManager, fragments));

        cpiPageIndicator.setViewPager(vpContentPager);

        //We don't want user to swipe left and right to change the page
        cpiPageIndicator.setEnabled(false);

        // The back button is disabled on the first page only when the flow must be finished
        if (mustFinish) {
            enableBackButton(getCurrentItemPosition() != 0);
        } else {
            enableBackButton(true);
        }

        // Refresh the current Fragment when the ViewPager has finished inflating and
        // Listen to when the views become valid
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove this listener
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Indexes the adapter's list with the pager's current item, so at least one page
                // must have been supplied; it runs once because the listener removed itself above.
                getFragmentsList().get(vpContentPager.getCurrentItem()).refresh();
            }
        });
    }

    public void setTitle(final int stringRes) {
        final String title = getContext().getString(stringRes);
        setTitle(title);
    }

    public void setTitle(final String titleQuestion) {
        // Posting defers the text change and slide-up animation to the view's message queue, so
        // they run after the caller's current work, such as the fade-out that nextPage or
        // previousPage starts on the same title.
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                tvTitle.setText(titleQuestion);
                tvTitle.startAnimation(slideUpFadeIn);
            }
        });
    }

    private void enableBackButton(boolean enable) {
        // Animates only on a real change of state, read before setEnabled below: enabling a
        // disabled button slides it in from the left, disabling an enabled one slides it out, and
        // repeating the current state just sets it again without animation.
        if (enable && !btnBack.isEnabled()) {
            btnBack.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left_overshoot));
        } else if (!enable && btnBack.isEnabled()) {
            btnBack.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_left));
        }

        btnBack.setEnabled(enable);
    }

    public void enableNextButton(boolean enable) {
        // Same rule as enableBackButton, mirrored to the right edge; within this class the next
        // button changes only through this public method.
        if (enable && !btnNext.isEnabled()) {
            btnNext.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right_overshoot));
        } else if (!enable && btnNext.isEnabled()) {
            btnNext.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        }

        btnNext.setEnabled(enable);
    }

    /**
     * Returns the adapter's own list when a ViewPagerAdapter is installed, otherwise a new empty
     * list, so before setFragments size() is 0.
     */
    private List<PageInterface> getFragmentsList() {
        final List<PageInterface> fragments = new ArrayList<>();
        if (vpContentPager.getAdapter() instanceof ViewPagerAdapter) {
            final ViewPagerAdapter adapter = (ViewPagerAdapter) vpContentPager.getAdapter();
            return adapter.getPages();
        }
        return fragments;
    }

    public int getCurrentItemPosition() {
        return vpContentPager.getCurrentItem();
    }

    /**
     * Clamps the requested index into 0..size()-1 before moving, then returns the index the pager
     * reports. With 4 pages, a request of 5 lands on 3 and a request of -1 lands on 0.
     */
    private int setCurrentPage(int position) {
        if (position <= 0) {
            vpContentPager.setCurrentItem(0);
        } else if (position >= size()) {
            vpContentPager.setCurrentItem(size() - 1);
        } else {
            vpContentPager.setCurrentItem(position);
        }

        return getCurrentItemPosition();
    }

    public boolean nextPage() {
        tvTitle.startAnimation(fadeOut);
        // Java evaluates the left operand first, so the old index is read before setCurrentPage
        // moves. On the last of 3 pages, 2 is compared with the clamped result 2 and false is
        // returned, though the title still fades out.
        return getCurrentItemPosition() != setCurrentPage(getCurrentItemPosition() + 1);
    }

    public boolean previousPage() {
        tvTitle.startAnimation(fadeOut);
        // On page 0 the request for -1 clamps back to 0, so this returns false.
        return getCurrentItemPosition() != setCurrentPage(getCurrentItemPosition() - 1);
    }

    public int size() {
        return getFragmentsList().size();
    }

    public void clearCompositeSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    public void addSubscription(Subscription subscription) {
        // A composite that has been unsubscribed would unsubscribe anything added to it at once,
        // so it is replaced instead of reused.
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }

        compositeSubscription.add(subscription);
    }

    public int getCurrentItem() {
        return vpContentPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        // Passes true for a smooth scroll, and skips setCurrentPage's clamping and the title fade.
        vpContentPager.setCurrentItem(item, true);
    }

    public void setMustFinish(boolean mustFinish) {
        this.mustFinish = mustFinish;
    }

    /************
     * LISTENER *
     ************/

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            // Runs on every page selection, including those caused by nextPage, previousPage and
            // setCurrentItem, so the back button tracks the page without callers touching it.
            if (mustFinish) {
                enableBackButton(position != 0);
            } else {
                enableBackButton(true);
            }
        }
    };
}
