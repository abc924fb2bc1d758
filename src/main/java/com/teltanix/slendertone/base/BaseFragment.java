package com.teltanix.slendertone.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.tapadoo.alerter.Alerter;

import java.lang.ref.WeakReference;

/**
 * All {@link Fragment}s in this project should extend this, it extends {@link BaseView} so that any implementing Fragments should have access
 * to common methods such as displaying error information and the various context referenced associated with the implementing Fragment or Activity
 *
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    /* ButterKnife UnBinder for ContentView */
    protected Unbinder unbinder;

    /* The hosting presenter */
    protected P presenter;

    /**
     * Interaction listener for using 'getInteractionListener()'
     */
    protected OnFragmentInteractionListener listener;

    /**
     * Interact between activity and fragment
     */
    public interface OnFragmentInteractionListener<T> {
        void onFragmentInteraction(T item);
    }

    // ******************************
    // BaseView Implementation
    // ******************************

    @Override
    public WeakReference<FragmentActivity> getWeakFragmentContext() {
        // Holds null when the fragment is not attached. BasePresenterImp takes this path after the
        // activity variant throws.
        return new WeakReference<>(getActivity());
    }

    @Override
    public WeakReference<Activity> getWeakActivityContext() {
        // Fragments always throw here, which makes BasePresenterImp fall back to
        // getWeakFragmentContext().
        throw new UnsupportedOperationException("getWeakFragmentContext being called from a Fragment, use 'getWeakFragmentContext()' instead.");
    }

    @Override
    public void enableNavigationDrawer(boolean enable) {

        Activity activity = getActivity();
        // Ignored when the host is any activity other than MainActivity.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.enableNavigationDrawer(enable);
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Stub implementation, subclasses may override
    }

    @Override
    public void showError(int errorRes) {
        showError(getString(errorRes));
    }

    @Override
    public void showError(int titleRes, int errorRed) {

        // The error is dropped when the fragment is detached, since Alerter needs an activity.
        if (getActivity() == null) {
            return;
        }

        Alerter.create(getActivity())
            .setTitle(getString(titleRes))
            .setText(getString(errorRed))
            .show();
    }

    @Override
    public void showError(String errorMessage) {

        if (getActivity() == null) {
            return;
        }

        Alerter.create(getActivity())
            .setText(errorMessage)
            .show();
    }

    @Override
    public void setTitle(int titleRes) {
        setTitle(getString(titleRes));
    }

    /**
     * Pass through to base activity
     */
    @Override
    public void setTitle(String title) {

        // Pass-through to hosting base activity if possible
        if (getActivity() != null && getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).setTitle(title);
        }
    }

    /**
     * Pass through to base activity
     */
    public void setAsCurrentFragment(Fragment fragment) {

        // Pass-through to hosting base activity if possible
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).setCurrentFragment(fragment);
        }
    }

    @Override
    public P getPresenter() {
        return this.presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    // ******************************
    // Base Fragment Functionality
    // ******************************

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only if the host implements the interface. Otherwise getInteractionListener()
        // returns null.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The presenter is released when the view is destroyed, not in onDestroy. A fragment kept
        // on the back stack has no presenter until a new one is set.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        listener = null;

        // Unbinding comes after the presenter is detached, so no presenter remains when the bound
        // view fields become null.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Specific fragments should override this and return their resource id for string name
     */
    public int getTitle() {
        // Default is the empty string resource.
        return R.string.empty_string;
    }

    /**
     * Let subclasses access the interaction listener
     */
    protected OnFragmentInteractionListener getInteractionListener() {
        return listener;
    }

}
