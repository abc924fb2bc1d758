/*
 * Top-level help screen: shows the help topics from the help_main string array and sends each tap
 * to the matching screen. onCreateView inflates and binds the layout, enables the navigation
 * drawer and fills the list. HelpAdapter calls back onItemClick with the row index, which either
 * opens the quick start dialog or builds a fragment and hands it to MainActivity.loadFragment. Two
 * click targets open the website URL in a Custom Tab, falling back to WebViewActivity, or open the
 * dialer with the customer care number. The active-session flag given to newInstance is read back
 * from the arguments and passed on to the web view and FAQ/troubleshooting screens.
 */
package com.teltanix.slendertone.ui.fragment.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.activity.web_view.WebViewActivity;
import com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting.FaqTroubleshootingListFragment;
import com.teltanix.slendertone.ui.fragment.help.rated_outputs.list.RatedOutputsListFragment;
import com.teltanix.slendertone.ui.fragment.quick_start.QuickStartDialog;
import com.teltanix.slendertone.ui.fragment.web_view.WebViewFragment;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;
import com.teltanix.slendertone.utility.LocaleUtil;

import timber.log.Timber;

public class HelpMainFragment extends BaseFragment implements HelpListener {

    @BindView(R.id.rvHelpMain) protected RecyclerView rvHelpMain;
    @BindView(R.id.tvSlendertoneUrl) protected TextView tvSlendertoneUrl;

    /**
     * Argument key for the active-session flag; the FAQ fragments use the same key string.
     */
    private static final String ARG_IS_IN_ACTIVE_SESSION = "ARG_IS_IN_ACTIVE_SESSION";

    /**
     * Factory used instead of the constructor, so the flag lives in the arguments bundle, which
     * the framework keeps when it recreates the fragment.
     */
    public static HelpMainFragment newInstance(boolean isInActiveSession) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_IN_ACTIVE_SESSION, isInActiveSession);
        HelpMainFragment fragment = new HelpMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_help_main, container, false);
        // Binding must come before initRecyclerView, which uses rvHelpMain; the result is kept in
        // the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        enableNavigationDrawer(true);
        initRecyclerView();

        setTitle(R.string.title_help);

        return view;
    }

	private void initRecyclerView() {
		rvHelpMain.setHasFixedSize(true);
		rvHelpMain.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
		// Row order follows the help_main array, and onItemClick depends on that order, so
		// reordering the array means changing the switch cases too.
		rvHelpMain.setAdapter(new HelpAdapter(getResources().getStringArray(R.array.help_main), this));
	}

    @Override
    public void onItemClick(int position) {
        // Stays null for the quick start case and for any unmatched position, so nothing is loaded
        // then.
        BaseFragment fragment = null;

        // Example: position 2 opens the FAQ/troubleshooting list with SHOW_FAQ, and position 3
        // opens the same fragment with SHOW_TROUBLESHOOTING.
        switch (position) {
            case 0: // Quick start dialog, only outside an active session
                if (!isInActiveSession()) {
                    QuickStartDialog.displayDialog(getChildFragmentManager());
                }
                break;
            case 1: // Privacy policy
                fragment = WebViewFragment.newInstance(R.raw.privacy_policy, R.string.title_privacy_policy,
                        isInActiveSession());
                break;
            case 2: // FAQ (Frequently Asked Questions)
                fragment = FaqTroubleshootingListFragment.newInstance(FaqTroubleshootingListFragment.SHOW_FAQ,
                        isInActiveSession());
                break;
            case 3: // Troubleshooting
                fragment = FaqTroubleshootingListFragment.newInstance(FaqTroubleshootingListFragment.SHOW_TROUBLESHOOTING,
                        isInActiveSession());
                break;
            case 4: // Answers to rated outputs
                // This screen is created without the session flag.
                fragment = new RatedOutputsListFragment();
                break;
            case 5: // Your controller
                fragment = WebViewFragment.newInstance(R.raw.your_controller, R.string.title_your_controller,
                        isInActiveSession());
                break;
        }

        // When the fragment is detached, getActivity returns null and instanceof is false, so the
        // load is skipped.
        if (fragment != null && getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).loadFragment(fragment, true);
        }
    }

    /**
     * One handler serves both views and picks the action by view id; the binding class routes both
     * clicks here through debouncing listeners.
     */
    @OnClick({ R.id.tvSlendertoneUrl, R.id.btnCallCustomerCare })
    void butterKnifeOnClick(View view) {
        switch (view.getId()) {
            case R.id.tvSlendertoneUrl:
                Uri uri = Uri.parse(LocaleUtil.getSlendertoneWebsiteUrl());

                try {
                    // Styles the tab with the app colours, slide animations in both directions and
                    // a back-arrow close icon.
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                            .setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                            .setSecondaryToolbarColor(ContextCompat.getColor(getContext(), R.color.colorAccent))
                            .setStartAnimations(getContext(), R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                            .setExitAnimations(getContext(), R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                            .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back))
                            .build();
                    // launchUrl starts an activity, so if none can handle the intent it throws and
                    // control goes to the catch.
                    customTabsIntent.launchUrl(getActivity(), uri);
                } catch (ActivityNotFoundException e) {
                    // Custom tabs aren't available. Launch an activity with a web view
                    WebViewActivity.newInstance(getContext(), uri.toString(), isInActiveSession());
                    // The error is logged after the fallback activity has been started.
                    Timber.e(Log.getStackTraceString(e));
                }

                break;
            case R.id.btnCallCustomerCare:
                // ACTION_DIAL only fills the dialer with the number and leaves placing the call to
                // the user, so no call permission is needed.
                Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL);
                callPhoneIntent.setData(Uri.parse("tel:" + LocaleUtil.getCustomerCareNumber()));
                startActivity(callPhoneIntent);
                break;
        }

    }

    private boolean isInActiveSession() {
        // Missing arguments or a missing key both count as not in a session.
        return getArguments() != null && getArguments().getBoolean(ARG_IS_IN_ACTIVE_SESSION, false);
    }
}
