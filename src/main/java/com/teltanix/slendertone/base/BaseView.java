package com.teltanix.slendertone.base;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Base view interface. All fragments and activities in this project should implement this for MVP operation, it provides common functionality for:
 *
 * <ul>
 *     <li>Showing the progress bar - {@link #showProgress(boolean)}</li>
 *     <li>Showing error information - {@link #showError(String)}/ {@link #showError(int)}/ {@link #showError(int, int)}</li>
 *     <li>Getting weak references to Activity/ Fragment context - {@link #getWeakFragmentContext()}/ {@link #getWeakActivityContext()}</li>
 * </ul>
 *
 */
public interface BaseView {

    /* Show or hide progress */
    void showProgress(boolean show);

    /* Convenience method for showing error using a string resource id */
    void showError(int errorId);

    /* Show error directly to view using default error view */
    void showError(int titleRes, int errorRed);

    /* Show error directly to view using default error view */
    void showError(String error);

    /* Set the title for the implementing view */
    void setTitle(int title);

    /* Set the title for the implementing view */
    void setTitle(String title);

    /* Enable or disable the navigation drawer */
    void enableNavigationDrawer(boolean enable);

    /* Gets the presenter assigned to the current view instance */
    BasePresenter getPresenter();

    /**
     * @return Weak reference to the hosting activity of this fragment, attempting to access this on activities will cause an exception.
     * Handle with caution, the referenced activity may have been destroyed.
     * @throws UnsupportedOperationException
     */
    WeakReference<FragmentActivity> getWeakFragmentContext() throws UnsupportedOperationException;

    /**
     * @return Weak reference to this activity, attempting to access this on fragments will cause an exception.
     * Handle with caution, the referenced activity may have been destroyed.
     * @throws UnsupportedOperationException
     */
    WeakReference<Activity> getWeakActivityContext() throws UnsupportedOperationException;
}
