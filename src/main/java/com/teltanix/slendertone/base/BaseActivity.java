package com.teltanix.slendertone.base;

import android.app.Activity;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.teltanix.slendertone.R;
import com.tapadoo.alerter.Alerter;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * All {@link Activity}s in this project should extend this, it provides common functionality for:
 *
 * <ul>
 *     <li>Setting the current {@link Fragment} - {@link #setCurrentFragment(Fragment)}</li>
 *     <li>Setting the Activity Title - {@link #setTitle(String)}/ {@link #setTitle(int)}</li>
 *     <li>Showing the progress bar - {@link #showProgress(boolean)}</li>
 *     <li>Showing error information - {@link #showError(String)}/ {@link #showError(int)}/ {@link #showError(int, int)}</li>
 *     <li>Showing/ hiding the toolbar action - {@link #showToolbarAction(boolean)}</li>
 *     <li>Loading new fragments - {@link #loadFragment(int, Fragment, FragmentLoadType, boolean, boolean, Pair[])}</li>
 *     <li>Getting weak references to Activity/ Fragment context - {@link #getWeakFragmentContext()}/ {@link #getWeakActivityContext()}</li>
 * </ul>
 *
 */
public abstract class BaseActivity <P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /* The hosting presenter */
    protected P presenter;

    /**
     * Custom Toolbar
     */
    @Nullable
    @BindView(R.id.tbToolbar)
    protected Toolbar tbToolbar;

    /**
     * Light weight replacement for a 'AppBar Title'
     */
    @Nullable
    @BindView(R.id.tvToolbarTitle)
    protected TextView tvToolbarTitle;

    /**
     * Light weight replacement for a 'AppBar Action' it will support a single action icon only
     */
    @Nullable
    @BindView(R.id.ivToolbarAction)
    protected AppCompatImageView ivToolbarAction;

    /**
     * View to display when showing progress
     */
    @Nullable
    @BindView(R.id.flLoadingView)
    protected FrameLayout flLoadingView;

    /**
     * Track the current fragment subclasses have set for this activity
     */
    private Fragment currentFragment;

    /**
     * set with an optional value, this can be used to define the fragment transition - {@link #loadFragment(int, Fragment, FragmentLoadType, boolean, boolean, Pair[])}
     */
    public enum FragmentLoadType {
        /**
         * Default transition will occur by not replacing the fragment if it's the current one on display
         */
        NORMAL,

        /**
         * Forces the fragment to always transition from currently displayed to next fragment
         */
        FORCE
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one used in onSaveInstanceState. Otherwise the tracked fragment
        // is not recovered after recreation.
        setCurrentFragment(getSupportFragmentManager().getFragment(savedInstanceState, "com.teltanix.slendertone"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Save off current fragment state
        try {
            if (getCurrentFragment() != null) {
                // putFragment can throw if the tracked fragment is no longer managed here. The
                // failure is only logged, so the rest of the state is still saved.
                getSupportFragmentManager().putFragment(outState, "com.teltanix.slendertone", getCurrentFragment());
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to save fragment instance state");
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The presenter is detached and dropped on every pause. getPresenter() returns null until
        // a subclass sets one again.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    // ******************************
    // BaseView Implementation
    // ******************************

    @Override
    public WeakReference<FragmentActivity> getWeakFragmentContext() {
        // Activities always throw here. BasePresenterImp catches this pairing to decide where its
        // context comes from.
        throw new UnsupportedOperationException("getWeakFragmentContext being called from an Activity, use 'getWeakActivityContext()' instead.");
    }

    @Override
    public WeakReference<Activity> getWeakActivityContext() {
        // Returning normally here is what makes BasePresenterImp use the activity itself as its
        // context.
        return new WeakReference<>(this);
    }

    @Override
    public void enableNavigationDrawer(boolean enable) {
        // Stub method
    }

    /**
     * Implemented {@link BaseView} should call this method and ensure that 'flLoadingView' has been bound by ButterKnife
     */
    @Override
    public void showProgress(final boolean show) {
        if (flLoadingView == null) {
            // Unable to show progress because there isn't a 'flLoadingView' ..
            // you probably forgot to include it in your layout.
            return;
        }

        // If neither branch below applies, this animator is never started. Calling with the state
        // already shown or hidden does nothing.
        ViewPropertyAnimator animator = flLoadingView.animate()
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

        if (show && flLoadingView.getVisibility() != View.VISIBLE) {
            // Visible is set as the scale-up starts, so the view grows from the zero scale the
            // hide branch leaves behind.
            animator.setInterpolator(new OvershootInterpolator()).scaleY(1).scaleX(1).withStartAction(new Runnable() {
                @Override
                public void run() {
                    flLoadingView.setVisibility(View.VISIBLE);
                }
            }).start();
        } else if (!show && flLoadingView.getVisibility() == View.VISIBLE) {
            // GONE is set only in the end action, so the view stays on screen while it shrinks.
            animator.setInterpolator(new AnticipateInterpolator()).scaleY(0).scaleX(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    flLoadingView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    @Override
    public void showError(int errorRes) {
        showError(getString(errorRes));
    }

    @Override
    public void showError(int titleRes, int errorRes) {
        Alerter.create(this)
                .setTitle(getString(titleRes))
                .setText(getString(errorRes))
                .show();
    }

    @Override
    public void showError(String errorMessage) {
        Alerter.create(this)
            .setText(errorMessage)
            .show();
    }

    /**
     * Returns current fragment from this activity
     */
    protected Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Track currently displayed fragments
     */
    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Only set the title if the toolbar exists and the title doesn't matches the toolbar title
     */
    @Override
    public void setTitle(final String title) {
        // Animates only when the toolbar views are bound and the text differs. A missing toolbar,
        // or an unchanged title with a toolbar, falls through to the framework title.
        if (tbToolbar != null && tvToolbarTitle != null && !tvToolbarTitle.getText().toString().equals(title)) {

            // Slide-up animation
            tvToolbarTitle.post(new Runnable() {
                @Override
                public void run() {
                    tvToolbarTitle.animate().setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                            .alpha(0)
                            .translationYBy(10)
                            .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The text changes only once fully faded out, so the swap is never
                            // seen mid-animation.
                            tvToolbarTitle.setText(title);
                            tvToolbarTitle.animate().setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                                    .alpha(1)
                                    .translationY(0).start();
                        }
                    }).start();
                }
            });

        } else {

            // Otherwise set the title on the hosting activity
            super.setTitle(title);
        }
    }

    /**
     * Sets the title from a string resource, see {@link #setTitle(String)}
     */
    @Override
    public void setTitle(int titleRes) {
        setTitle(getString(titleRes));
    }

    /**
     * Toggle this helper buttons visibility (if it has been bound by ButterKnife)
     */
    public void showToolbarAction(boolean show) {
        // A missing action view is only logged here, whereas the icon and click setters below
        // throw.
        if (ivToolbarAction != null) {
            if (show) {
                ivToolbarAction.setVisibility(View.VISIBLE);
            } else {
                ivToolbarAction.setVisibility(View.GONE);
            }
        } else {
            Timber.w("Toolbar action is null, unable to show/hide");
        }
    }

    /**
     * Set the resource image id for the toolbar action
     */
    public void setToolbarActionIcon(int resId) {
        if (ivToolbarAction == null) {
            throw new RuntimeException("ivToolbarAction is null - Is the toolbar included in the layout? And has it been set onCreate?");
        }

        ivToolbarAction.setImageResource(resId);
    }

    /**
     * Set the onClick listener for the toolbar action
     */
    public void setToolbarActionOnClick(View.OnClickListener listener) {
        if (ivToolbarAction == null) {
            throw new RuntimeException("ivToolbarAction is null - Is the toolbar included in the layout? And has it been set onCreate?");
        }

        ivToolbarAction.setOnClickListener(listener);
    }

    @Override
    public P getPresenter() {
        return this.presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * Loads view into a fragment slot in an activity
     * @param contentViewId Resource ID of the content view that the presenting activity is associated with
     * @param fragment {@link Fragment} to load, ensure you have imported any presenters before calling this method
     * @param loadType {@link FragmentLoadType}
     * @param animate Animates transitions if true
     * @param saveToBackStack Saves fragment to back stack if true
     * @param sharedViews Shared element views if any, useful for transitions between fragments
     */
    @SafeVarargs
    protected final void loadFragment(
            final int contentViewId,
            Fragment fragment,
            FragmentLoadType loadType,
            boolean animate,
            boolean saveToBackStack,
            Pair<View, String>... sharedViews) {

        // Track added and removed fragments
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // This listener is registered anew on every loadFragment call and never removed.
                // Each copy does the same resync, so running several gives the same result.
                Fragment current = getCurrentFragment();
                // Re-points the tracked fragment at whatever occupies the container after a
                // back-stack change, such as a back press.
                Fragment actual = getSupportFragmentManager().findFragmentById(contentViewId);

                // Update the fragment to be the current 'actual' fragment (this can happen in the event that we go back
                // from an added fragment and the state didn't correctly update)
                if (current != actual) {
                    setCurrentFragment(getSupportFragmentManager().findFragmentById(contentViewId));
                }
            }
        });

        // Get current fragment in the content view
        Fragment current = getSupportFragmentManager().findFragmentById(contentViewId);

        // DO NOT LOAD THE SAME FRAGMENT AGAIN, WELL DEFAULTS TO NORMAL OPERATION
        if (current == null || loadType == FragmentLoadType.FORCE || (current != null && !current.getTag().equals(fragment.getClass().getSimpleName()))) {

            // Create a transaction
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Check if there are any elements to transition
            if (sharedViews != null && sharedViews.length != 0 && current != null && current.getContext() != null) {

                // Create transition
                Transition transition = TransitionInflater.from(current.getContext()).inflateTransition(R.transition.fragment_transition);

                // Set return & enter transitions
                current.setSharedElementReturnTransition(transition);
                // One inflated Transition serves as both the outgoing return and the incoming
                // enter transition. This only happens when the outgoing fragment still has a
                // context.
                fragment.setSharedElementEnterTransition(transition);

                // Add these transitioning elements to the transaction
                for (Pair<View, String> view : sharedViews) {
                    // Each pair maps a view in the outgoing layout to the transition name it must
                    // match in the incoming fragment.
                    transaction.addSharedElement(view.first, view.second);
                }
            }

            // If there isn't a current fragment, don't animate
            if (animate && current != null) {

                // Perform actual animation
                transaction.setCustomAnimations(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
            }

            // If there isn't a current fragment, don't save to back stack
            if (saveToBackStack && current != null) {

                // Add to the backstack
                transaction.addToBackStack(current.getClass().getSimpleName());

            } else {

                // Otherwise pop the back stack
                getSupportFragmentManager().popBackStack();
            }

            // Replace content view with fragment
            transaction.replace(contentViewId, fragment, fragment.getClass().getSimpleName());

            // Catch commit exceptions and fall back to committing while allowing state loss
            try {
                // The new fragment is tagged with its simple class name. That tag is what the
                // NORMAL check compares, so a second instance of the same class is only shown with
                // FORCE.
                if (getSupportFragmentManager().isStateSaved()) {
                    // The replace may then be lost if the activity is recreated.
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.commit();
                }
            } catch (IllegalStateException exception) {
                Timber.e(exception);
                // Reached only when commit() threw.
                transaction.commitAllowingStateLoss();
            }

            // Track the currently loaded fragment for subclasses
            setCurrentFragment(fragment);
        }
    }
}
