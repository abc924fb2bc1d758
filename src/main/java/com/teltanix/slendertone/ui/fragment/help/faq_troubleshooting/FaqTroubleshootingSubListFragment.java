/*
 * Third-level help list: shows the questions of one FAQ or troubleshooting topic and opens the
 * answer to a tapped question. The topic array id, mode, first index and session flag all come
 * from the arguments set by newInstance. onCreateView fills the list from the array id and stores
 * a name format for the mode. onItemClick fills that format with the first index and the tapped
 * position, resolves it as a raw resource and loads WebViewFragment with it. In troubleshooting
 * mode, topic index 3 shows the contact views, whose call button opens the dialer.
 */
package com.teltanix.slendertone.ui.fragment.help.faq_troubleshooting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.help.HelpAdapter;
import com.teltanix.slendertone.ui.fragment.help.HelpListener;
import com.teltanix.slendertone.ui.fragment.web_view.WebViewFragment;
import com.teltanix.slendertone.ui.view.RecyclerViewItemDecoration;
import com.teltanix.slendertone.utility.DiskUtils;
import com.teltanix.slendertone.utility.LocaleUtil;

import java.util.Locale;

public class FaqTroubleshootingSubListFragment extends BaseFragment implements HelpListener {

    @BindView(R.id.vSeparator) protected View vSeparator;
    @BindView(R.id.tvInfoEmail) protected TextView tvInfoEmail;
    @BindView(R.id.btnCallCustomerCare) protected Button btnCallCustomerCare;
    @BindView(R.id.rvRecyclerView) protected RecyclerView rvFaq;

    private static final String SHOW_WHAT = "show_what";
    private static final String ARRAY_ID = "array_id";
    private static final String FIRST_INDEX = "first_index";
    private static final String FAQ_ID = "faq_%d_%d";
    private static final String TROUBLESHOOTING_ID = "troubleshooting_%d_%d";
    private static final String ARG_IS_IN_ACTIVE_SESSION = "ARG_IS_IN_ACTIVE_SESSION";
    
    /**
     * First index at which troubleshooting mode shows the separator, email text and call button;
     * any other index hides them.
     */
    private static final int ERROR_REF_INDEX = 3;

    /**
     * Topic index from the parent list, combined with the tapped row position to form the answer
     * resource name; -1 until read from the arguments.
     */
    private int firstIndex = -1;
    /**
     * Format string for the answer's raw resource name. It stays null until a mode is set, and
     * onItemClick does nothing while it is null.
     */
    private String htmlFileName;
    
    public static FaqTroubleshootingSubListFragment newInstance(int showWhat, int arrayId, int firstIndex,
                                                                boolean isInActiveSession) {
        Bundle args = new Bundle();
        args.putInt(SHOW_WHAT, showWhat);
        args.putInt(ARRAY_ID, arrayId);
        args.putInt(FIRST_INDEX, firstIndex);
        args.putBoolean(ARG_IS_IN_ACTIVE_SESSION, isInActiveSession);
        FaqTroubleshootingSubListFragment fragment = new FaqTroubleshootingSubListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq_troubleshooting_sub_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        if(getArguments() != null) {
            // A stored -1 or a missing key both leave firstIndex at -1, since the two-argument
            // getInt falls back to -1.
            if (getArguments().getInt(FIRST_INDEX) != -1) {
                firstIndex = getArguments().getInt(FIRST_INDEX, -1);
            }

            // An array id of 0, which is also what a missing key gives, leaves the list without an
            // adapter.
            if (getArguments().getInt(ARRAY_ID) != 0) {
                initRecyclerView();
            }

            if (getArguments().getInt(SHOW_WHAT) != 0) {
                // An unknown mode leaves htmlFileName null, so taps are ignored.
                switch (getArguments().getInt(SHOW_WHAT)) {
                    case FaqTroubleshootingListFragment.SHOW_FAQ:
                        setTitle(R.string.title_faq);
                        // File name will be filled with values
                        htmlFileName = FAQ_ID;
                        break;

                    case FaqTroubleshootingListFragment.SHOW_TROUBLESHOOTING:

                        // Reads the argument directly rather than firstIndex; both sides of the
                        // branch set visibility explicitly, so the result does not depend on the
                        // layout defaults.
                        if (getArguments().getInt(FIRST_INDEX) == ERROR_REF_INDEX) {
                            vSeparator.setVisibility(View.VISIBLE);
                            tvInfoEmail.setVisibility(View.VISIBLE);
                            btnCallCustomerCare.setVisibility(View.VISIBLE);
                        } else {
                            vSeparator.setVisibility(View.GONE);
                            tvInfoEmail.setVisibility(View.GONE);
                            btnCallCustomerCare.setVisibility(View.GONE);
                        }

                        setTitle(R.string.title_troubleshooting);
                        // File name will be filled with values
                        htmlFileName = TROUBLESHOOTING_ID;
                        break;
                }
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        enableNavigationDrawer(false);
    }

    private void initRecyclerView() {
        rvFaq.setHasFixedSize(true);
        rvFaq.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
        rvFaq.setAdapter(new HelpAdapter(getContext().getResources().getStringArray(getArguments().getInt(ARRAY_ID)),
                this));
    }

    @Override
    public void onItemClick(int position) {
        if (!TextUtils.isEmpty(htmlFileName)) {
            // Example: in FAQ mode with first index 2 and tapped row 1, this gives faq_2_1;
            // troubleshooting mode gives troubleshooting_2_1. Locale.US keeps the digits ASCII.
            String resName = String.format(Locale.US, htmlFileName, firstIndex, position);
            // The resolved raw id is passed straight to WebViewFragment as the page to show.
            int resId = DiskUtils.getResourceId(getContext(), resName, "raw");

            if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).loadFragment(WebViewFragment.newInstance(resId, R.string.title_answer,
						isInActiveSession()), true);
            }
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Only the call button is bound here; the switch on the id handles just that one view.
     */
    @OnClick(R.id.btnCallCustomerCare)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCallCustomerCare:
                // ACTION_DIAL fills the dialer with the number and leaves placing the call to the
                // user, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + LocaleUtil.getCustomerCareNumber()));
                startActivity(callIntent);
                break;
        }
    }

	private boolean isInActiveSession() {
		// Missing arguments or a missing key both count as not in a session.
		return getArguments() != null && getArguments().getBoolean(ARG_IS_IN_ACTIVE_SESSION, false);
	}

}
