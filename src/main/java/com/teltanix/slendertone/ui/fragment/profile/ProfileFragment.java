/*
 * Shows the profile summary and routes taps on its sections to other screens. The summary covers
 * name, fit score, current program, activity level, reminders, motivation and avatar. Each
 * onResume refills the texts from the presenter, so changes made in other activities show on
 * return. An optional argument marks the screen as opened during an active session: the toolbar
 * edit action is then left out, and motivation editing is refused. onResume sets up the host
 * MainActivity's toolbar action and onPause removes it, so the two must stay paired. Logout runs
 * in the presenter and returns here through goToWelcomeView.
 */
package com.teltanix.slendertone.ui.fragment.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.edit_profile.EditProfileActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;
import com.teltanix.slendertone.ui.fragment.before_and_after.BeforeAndAfterFragment;
import com.teltanix.slendertone.ui.fragment.reminder.ReminderFragment;
import com.teltanix.slendertone.utility.Haptic;
import com.teltanix.slendertone.utility.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

public class ProfileFragment extends BaseFragment<ProfilePresenter> implements ProfileView
{
    // PRIVATE:
    private static final String ARG_IS_IN_ACTIVE_SESSION = "ARG_IS_IN_ACTIVE_SESSION";

    /**
     * View binding
     */

    @BindView(R.id.tvProfileFullname)
    protected TextView tvProfileFullname;

    /**
     * During a picture load this view's tag also holds the Picasso Target; see setProfilePicture.
     */
    @BindView(R.id.ivProfileAvatar)
    protected ImageView imProfileAvatar;

    @BindView(R.id.tvProfileFitScore)
    protected TextView tvProfileFitScore;

    @BindView(R.id.llProfileDetails)
    protected LinearLayout llProfileDetails;

    @BindView(R.id.tvCurrentProgram)
    protected TextView tvCurrentProgram;

    @BindView(R.id.tvCurrentProgramText)
    protected TextView tvCurrentProgramText;

    @BindView(R.id.llProfileProgramDetails)
    protected LinearLayout llProfileProgramDetails;

    @BindView(R.id.tvActivityLevelText)
    protected TextView tvActivityLevelText;

    @BindView(R.id.tvRemindersText)
    protected TextView tvRemindersText;

    @BindView(R.id.tvCurrentMotivationText)
    protected TextView tvCurrentMotivationText;

    @BindView(R.id.llProfileSectionMotivation)
    protected LinearLayout llProfileSectionMotivation;

    @BindView(R.id.rlProfileHeader)
    protected RelativeLayout rlProfileHeader;

    @BindView(R.id.rlProfileContent)
    protected RelativeLayout rlProfileContent;

    @BindView(R.id.svProfileScrollView)
    protected NestedScrollView svProfileScrollView;

    @BindView(R.id.btnStartToning)
    protected Button btnStartToning;

    /**
     * With no arguments, isInActiveSession returns false, so every editing path is allowed.
     */
    public static ProfileFragment newInstance()
    {
        return new ProfileFragment();
    }

    /**
     * The flag travels in the arguments Bundle and is read back by isInActiveSession.
     */
    public static ProfileFragment newInstance(boolean isInActiveSession)
    {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_IN_ACTIVE_SESSION, isInActiveSession);

        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(args);

        return profileFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        // Views are bound here, before onResume reads them.
        unbinder = ButterKnife.bind(this, root);

        setTitle(R.string.title_profile);

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Unlike the program list screen, this screen keeps the drawer on.
        enableNavigationDrawer(true);

        // The edit icon and its listener are installed only outside an active session; the same
        // listener instance is cleared in onPause.
        if (getActivity() instanceof MainActivity && !isInActiveSession()) {
            ((MainActivity) getActivity()).setToolbarActionIcon(R.drawable.ic_edit_white);
            ((MainActivity) getActivity()).setToolbarActionOnClick(onToolbarActionClickListener);
            ((MainActivity) getActivity()).showToolbarAction(true);
        }

        tvProfileFullname.setText(getPresenter().getDisplayName());
        tvProfileFitScore.setText(getPresenter().getFitScore());
        tvCurrentProgramText.setText(getPresenter().getCurrentProgram());
        tvActivityLevelText.setText(getPresenter().getActivityLevel());
        tvRemindersText.setText(getPresenter().getReminders());
        tvCurrentMotivationText.setText(getPresenter().getMotivationShortName());
        // The avatar reloads on every resume, so a picture changed in the edit screen appears on
        // return.
        setProfilePicture();

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // This uses the same condition as onResume, so only the action set there is hidden.
        // Clearing the listener stops the activity from holding a reference to this fragment.
        if (getActivity() instanceof MainActivity && !isInActiveSession()) {
            ((MainActivity) getActivity()).showToolbarAction(false);
            ((MainActivity) getActivity()).setToolbarActionOnClick(null);
        }
    }

    @OnClick(R.id.btnStartToning)
    protected void onTouchStartToning(View view)
    {
        // Haptic feedback comes first, so the user feels the tap even if the host is not
        // MainActivity.
        Haptic.clickFeedback(view);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadToningFragment();
        }
    }

    @OnClick(R.id.llProfileSectionReminders)
    protected void onTouchReminders(View view)
    {
        Haptic.clickFeedback(view);
        showReminders();
    }

    @OnClick(R.id.llProfileSectionMotivation)
    protected void onTouchMotivation(View view)
    {
        // During an active session, motivation editing is refused with an error message instead of
        // opening setup.
        if (!isInActiveSession()) {
            Haptic.clickFeedback(view);
            // Setup is started in UPDATE_MOTIVATION mode, so it edits only the motivation.
            ProgramSetupActivity.createBundleAndStart(getActivity(), ProgramSetupActivity.ACTIVITY_CONFIG.UPDATE_MOTIVATION);

            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
        } else {
            // Haptic feedback is skipped on this path, so a refused tap gives no tactile
            // confirmation.
            showError(R.string.error_cannot_edit_profile_while_toning);
        }
    }

    @OnClick(R.id.llProfileSectionProgressPictures)
    protected void onTouchProgressPictures(View view)
    {
        Haptic.clickFeedback(view);
        showBeforeAndAfterPhotos();
    }

    @OnClick(R.id.btnLogout)
    protected void onTouchLogout(View view)
    {
        Haptic.clickFeedback(view);
        // The presenter finishes by calling goToWelcomeView when the fragment context is still
        // reachable.
        getPresenter().logout();
    }

    /**
     * This is held in a field, so onResume and onPause refer to the same listener.
     */
    private View.OnClickListener onToolbarActionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            goToEditProfileView();
        }
    };

    /**
     * ProfileView implementation
     */

    @Override
    public void goToEditProfileView()
    {
        Intent intent = new Intent(getContext(), EditProfileActivity.class);
        startActivity(intent);

        // The transition is applied after startActivity, so the edit screen slides up from the
        // bottom.
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
    }

    @Override
    public void goToWelcomeView()
    {
        Intent intent = new Intent(getContext(), WelcomeActivity.class);

        // NEW_TASK with CLEAR_TOP starts the welcome screen afresh. Finishing this activity below
        // means Back cannot return to the profile after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
    }

    @Override
    public void showReminders()
    {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadFragment(ReminderFragment.newInstance(getPresenter().getCurrentProgramId()), true);
        }
    }

    @Override
    public void showBeforeAndAfterPhotos()
    {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadFragment(BeforeAndAfterFragment.newInstance(isInActiveSession()), true);
        }
    }

    @Override
    public ProfilePresenter getPresenter()
    {
        if (presenter == null) {
            // A single presenter is created on first use and reused afterwards.
            setPresenter(new ProfilePresenterImp(this));
        }

        return presenter;
    }

    private boolean isInActiveSession()
    {
        // Returns false when there are no arguments or the key is missing.
        return getArguments() != null && getArguments().getBoolean(ARG_IS_IN_ACTIVE_SESSION, false);
    }

    private void setProfilePicture()
    {
        // If the picture location is null or empty, nothing loads and the avatar keeps its current
        // image.
        if (TextUtils.isEmpty(getPresenter().getProfilePicture())) {
            return;
        }

        // The shared Picasso instance is reused on each call.
        Picasso picasso = Picasso.get();

        RequestCreator requestCreator;
        // A string that matches Patterns.WEB_URL is loaded as a Uri; any other string, such as a
        // local path, is loaded as a File.
        if (Patterns.WEB_URL.matcher(getPresenter().getProfilePicture()).matches()) {
            requestCreator = picasso.load(Uri.parse(getPresenter().getProfilePicture()));
        } else {
            requestCreator = picasso.load(new File(getPresenter().getProfilePicture()));
        }


        // A Target is used rather than an ImageView, so the loaded bitmap can also be saved.
        Target target = new Target()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                // The callback can arrive after the fragment is detached or its views are unbound,
                // so each of these is checked before use.
                if (getActivity() != null && isAdded() && imProfileAvatar != null) {
                    imProfileAvatar.setImageBitmap(bitmap);

                    // Cache pictures downloaded from the network locally
                    if (from.equals(Picasso.LoadedFrom.NETWORK)) {
                        // Only network loads are saved, under a fixed file name; bitmaps from
                        // memory or disk are not written again.
                        ImageUtils.storeImage(getContext(), "profile_picture.jpg", bitmap);
                    }
                }

            }

            // On failure the avatar stays blank, because onPrepareLoad already cleared it.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable)
            {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable)
            {
                // The previous image is cleared while the new one loads.
                imProfileAvatar.setImageBitmap(null);
            }
        };

        // Keep a strong reference to the target so it isn't garbage collected while loading
        imProfileAvatar.setTag(target);
        // The request is started only after the tag holds the target.
        requestCreator.into(target);
    }
}
