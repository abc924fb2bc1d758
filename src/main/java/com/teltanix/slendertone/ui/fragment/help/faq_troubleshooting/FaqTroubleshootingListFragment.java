/*
 * Second-level help list that shows either FAQ or troubleshooting topics, chosen by the SHOW_WHAT
 * argument. onCreateView sets the title and picks the string array for the list; only the FAQ mode
 * shows the separator and the online FAQ link. A tap builds an array resource name from the mode
 * and row position and resolves it through DiskUtils.getResourceId. It then loads
 * FaqTroubleshootingSubListFragment with that array id, the mode, the row position as first index
 * and the session flag. The online FAQ link opens the FAQ URL in a Custom Tab, falling back to
 * WebViewActivity.
 */
package com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting;

import android.content.ActivityNotFoundException;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.teltanix.slendertone.ui.fragment.help.HelpAdapter;
import com.teltanix.slendertone.ui.fragment.help.HelpListener;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;
import com.teltanix.slendertone.utility.DiskUtils;
import com.teltanix.slendertone.utility.LocaleUtil;

import java.util.Locale;

import timber.log.Timber;

public class FaqTroubleshootingListFragment extends BaseFragment implements HelpListener {
    
    @BindView(R.id.rvRecyclerView) protected RecyclerView rvTroubleshooting;
    @BindView(R.id.vSeparator) protected View vSeperator;
    @BindView(R.id.tvFaqOnline) protected TextView tvFaqOnline;

    /**
     * Mode values stored under SHOW_WHAT. Zero means no mode, because getInt returns 0 for a
     * missing key.
     */
    public static final int SHOW_FAQ = 1;
    public static final int SHOW_TROUBLESHOOTING = 2;
    
    private static final String SHOW_WHAT = "show_what";
    /**
     * Format for the per-topic array name; position 2 gives help_faq_2.
     */
    private static final String FAQ_ARRAY_NAME = "help_faq_%d";
    private static final String TROUBLESHOOTING_ARRAY_NAME = "help_troubleshooting_%d";
    private static final String ARG_IS_IN_ACTIVE_SESSION = "ARG_IS_IN_ACTIVE_SESSION";
    
    /**
     * Array shown in the list. It stays 0 when the mode is missing or unknown, which skips
     * initRecyclerView.
     */
    private int arrayResId;
    
    public static FaqTroubleshootingListFragment newInstance(int showWhat, boolean isInActiveSession) {
        Bundle args = new Bundle();
        args.putInt(SHOW_WHAT, showWhat);
        args.putBoolean(ARG_IS_IN_ACTIVE_SESSION, isInActiveSession);
        FaqTroubleshootingListFragment fragment = new FaqTroubleshootingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq_troubleshooting_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // With no arguments, or a mode of 0, nothing is set up and the list stays without an
        // adapter.
        if(getArguments() != null && getArguments().getInt(SHOW_WHAT) != 0) {
            switch (getArguments().getInt(SHOW_WHAT)) {
                case SHOW_FAQ:
                    setTitle(R.string.title_faq);

                    arrayResId = R.array.help_faq;
                    vSeperator.setVisibility(View.VISIBLE);
                    tvFaqOnline.setVisibility(View.VISIBLE);
                    break;

                case SHOW_TROUBLESHOOTING:
                    setTitle(R.string.title_troubleshooting);

                    arrayResId = R.array.help_troubleshooting;
                    break;
            }

            if (arrayResId != 0) {
                initRecyclerView();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only on first creation, so the drawer is disabled again
        // whenever this screen comes back to the front.
        enableNavigationDrawer(false);
    }

    private void initRecyclerView() {
        rvTroubleshooting.setHasFixedSize(true);
        rvTroubleshooting.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
        // Row positions match the indices of arrayResId, and onItemClick turns them into per-topic
        // array names.
        rvTroubleshooting.setAdapter(new HelpAdapter(getContext().getResources().getStringArray(arrayResId),
                this));
    }

    @Override
    public void onItemClick(int position) {
        // Left empty for an unknown mode, which makes the isEmpty check below skip navigation.
        String baseArrayName = "";

        switch (getArguments().getInt(SHOW_WHAT)) {
            case SHOW_FAQ:
                // Locale.US keeps the digits ASCII whatever the device locale, so the built name
                // matches the resource name.
                baseArrayName = String.format(Locale.US, FAQ_ARRAY_NAME, position);
                break;
            case SHOW_TROUBLESHOOTING:
                baseArrayName = String.format(Locale.US, TROUBLESHOOTING_ARRAY_NAME, position);
                break;
        }

        // Resolves the built name to an array id at run time with type array, and passes the
        // clicked position on as the sub-list's first index.
        if (getActivity() instanceof MainActivity && !TextUtils.isEmpty(baseArrayName)) {
			((MainActivity) getActivity()).loadFragment(FaqTroubleshootingSubListFragment.newInstance(
					getArguments().getInt(SHOW_WHAT), DiskUtils.getResourceId(getContext(),
							baseArrayName, "array"), position, isInActiveSession()), true);
            // Requests slide animations for the transition after the fragment is loaded.
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @OnClick(R.id.tvFaqOnline)
    protected void faqOnlineClick() {
        Uri uri = Uri.parse(LocaleUtil.getFaqUrl());

        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                    .setSecondaryToolbarColor(ContextCompat.getColor(getContext(), R.color.colorAccent))
                    .setStartAnimations(getContext(), R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                    .setExitAnimations(getContext(), R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                    .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back))
                    .build();
            // launchUrl starts an activity, so if none can handle the intent it throws and the
            // catch opens the fallback.
            customTabsIntent.launchUrl(getActivity(), uri);
        } catch (ActivityNotFoundException e) {
            // Custom tabs aren't available. Launch an activity with a web view
			WebViewActivity.newInstance(getContext(), uri.toString(), isInActiveSession());
			// The error is logged after the fallback activity has been started.
			Timber.e(Log.getStackTraceString(e));
        }
    }

	private boolean isInActiveSession() {
		// Missing arguments or a missing key both count as not in a session.
		return getArguments() != null && getArguments().getBoolean(ARG_IS_IN_ACTIVE_SESSION, false);
	}

}
