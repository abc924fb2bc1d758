package com.teltanix.slendertone.ui.fragment.program_setup;

import android.content.Context;
import android.os.Bundle;

import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.base.BasePresenter;
import com.teltanix.slendertone.utility.PageInterface;

/**
 * Base fragment for a program setup page.
 *
 * @param <P>
 */
public class PageFragment<P extends BasePresenter> extends BaseFragment<P> implements PageInterface {

    private PageListener inputValidationListener;

    public interface PageListener {
        void inputIsValid(boolean isValid);

        void setPageTitle(String pageTitle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement PageListener, or attaching throws a RuntimeException.
        if (context instanceof PageListener) {
            inputValidationListener = (PageListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PageListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, and the listener is reassigned in onAttach
        // each time.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setParentTitle(String title) {
        // Only the page the user can see sets the title, so off-screen pages in a pager do not
        // overwrite it.
        if (getUserVisibleHint()) {
            if (inputValidationListener != null) {
                inputValidationListener.setPageTitle(title);
            }
        }
    }

    @Override
    public void inputIsValid(boolean isValid) {
        if (inputValidationListener != null) {
            inputValidationListener.inputIsValid(isValid);
        }
    }


    /**
     * Called when the Fragment visibility changes. Refreshes the page when it
     * becomes visible while attached to an activity.
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user
     *                        (default), false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is attached; refresh runs only when it is
        // attached and becoming visible.
        if (getActivity() != null) {
            if (isVisibleToUser) {
                refresh();
            }
        }
    }


    @Override
    public void refresh() {
        // override as necessary
    }


}
