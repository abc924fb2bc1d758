/*
 * Drives the navigation drawer toggle and animates the drawer's header profile card as the drawer
 * moves. The constructor finds the header widgets in the NavigationView's first header and fills
 * in the name and fit score. Each opening refreshes them and loads the profile picture through
 * Picasso into a shared Target, which shows the bitmap and passes network-loaded images to
 * ImageUtils.storeImage. While the drawer slides, the main content shifts sideways for a parallax
 * effect, and the avatar shrinks from double size as it and the details fade in. Opening and
 * closing play reveal and hide animations on the ripple background and report the new state to the
 * optional callback.
 */
package com.teltanix.slendertone.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.teltanix.slendertone.Constants;
import com.teltanix.slendertone.R;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.mvp.Model;
import com.teltanix.slendertone.mvp.ModelImp;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;
import com.teltanix.slendertone.utility.ImageUtils;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Locale;

public class MaterialDrawerToggle extends ActionBarDrawerToggle {

    /**
     * Pixels subtracted from the content offset, scaled by the slide offset: 0 at rest and 30 when
     * fully open.
     */
    private static final int PARALLAX_OFFSET = 30;
    private static final float SCALE_VALUE_PHOTO = 1.0f;
    private static final int SCALE_VALUE= 2;

    private final NavigationView navigationView;
    private final DrawOpenCallback drawOpenCallback;

    private View contentLayout;
    private ImageView ivProfileAvatar;
    private FrameLayout flNavDrawerHeader;
    private LinearLayout llProfileDetails;
    private View vRippleBackground;
    private TextView tvProfileFullname;
    private TextView tvProfileFitScore;

    /**
     * Picasso holds targets only weakly, so this field and the avatar's tag keep the listener
     * alive until a load finishes.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The load completes asynchronously, so the views are checked again here. A pending or
            // failed load leaves the current avatar untouched.
            if (contentLayout == null || ivProfileAvatar == null)
                return;

            ivProfileAvatar.setImageBitmap(bitmap);
            // Only images fetched from the network are passed on for storage as
            // profile_picture.jpg; memory and disk cache hits are skipped.
            if (from.equals(Picasso.LoadedFrom.NETWORK))
                ImageUtils.storeImage(contentLayout.getContext(), "profile_picture.jpg", bitmap);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }
    };

    public MaterialDrawerToggle(
            Activity activity,
            DrawerLayout drawerLayout,
            NavigationView navigationView,
            Toolbar toolbar,
            View contentLayout,
            DrawOpenCallback drawOpenCallback,
            View.OnClickListener onClickListener) {
        super(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.navigationView = navigationView;
        this.contentLayout = contentLayout;
        this.drawOpenCallback = drawOpenCallback;
        // A null tint list keeps menu icons in their own drawable colours instead of the
        // NavigationView tint.
        this.navigationView.setItemIconTintList(null);

        // Every header widget comes from header index 0, so that layout must contain all of these
        // ids or the later calls on them fail.
        flNavDrawerHeader = navigationView.getHeaderView(0).findViewById(R.id.flNavDrawerHeader);
        ivProfileAvatar = navigationView.getHeaderView(0).findViewById(R.id.ivProfileAvatar);
        ivProfileAvatar.setDrawingCacheEnabled(true);
        llProfileDetails = navigationView.getHeaderView(0).findViewById(R.id.llProfileDetails);
        vRippleBackground = navigationView.getHeaderView(0).findViewById(R.id.vRippleBackground);
        tvProfileFullname = navigationView.getHeaderView(0).findViewById(R.id.tvProfileFullname);
        tvProfileFitScore = navigationView.getHeaderView(0).findViewById(R.id.tvProfileFitScore);

        if (onClickListener != null)
            flNavDrawerHeader.setOnClickListener(onClickListener);

        // Name and score are filled once here; the picture is loaded only when the drawer first
        // opens.
        initProfileDetails();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Profile and score are read again on every open, so changes made elsewhere appear the
        // next time the drawer is shown.
        updateProfileDetails();
        // This reveal pairs with the hide in onDrawerClosed.
        Animator.circularRevealFromLeft(vRippleBackground);
        if (drawOpenCallback != null)
            drawOpenCallback.drawerToggle(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        Animator.circularHideFromRight(vRippleBackground);
        if (drawOpenCallback != null)
            drawOpenCallback.drawerToggle(false);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // For a left drawer 300 px wide: when closed, getX is -300 and the offset 0, so the
        // content sits at 0. When fully open, getX is 0 and the offset 1, giving 300 - 30 = 270,
        // so the content trails the drawer edge by 30 px.
        if (contentLayout != null)
            contentLayout.setTranslationX(drawerView.getX() + drawerView.getWidth() - PARALLAX_OFFSET * slideOffset);
        // Scale is 1 + (1 - offset): 2.0 when closed, 1.5 halfway and 1.0 fully open.
        ivProfileAvatar.setScaleX(SCALE_VALUE_PHOTO + (SCALE_VALUE_PHOTO - slideOffset));
        ivProfileAvatar.setScaleY(SCALE_VALUE_PHOTO + (SCALE_VALUE_PHOTO - slideOffset));
        // Alpha follows the offset directly, so the avatar and details are invisible at 0 and
        // opaque at 1.
        ivProfileAvatar.setAlpha(slideOffset);
        llProfileDetails.setAlpha(slideOffset);
    }

    //region Private methods
    private void initProfileDetails() {
        // A fresh model is created for each read and released with onDestroy once the values are
        // in the views.
        Model model = new ModelImp();
        Profile profile = model.getProfile();

        if (profile != null)
            tvProfileFullname.setText(profile.getScreenName());

        // Builds the fit_score string, a space, then the points earned this programme as formatted
        // by FIT_SCORE_DECIMAL_FORMATTER, using the default locale.
        String fit_score = String.format(Locale.getDefault(),
                "%s %s",
                navigationView.getContext().getString(R.string.fit_score),
                Constants.FIT_SCORE_DECIMAL_FORMATTER.format(ConnectProgressCalculator.fitPointsEarnedThisProgram()));
        tvProfileFitScore.setText(fit_score);

        model.onDestroy();
    }

    private void updateProfileDetails() {
        Model model = new ModelImp();
        Profile profile = model.getProfile();

        if (profile != null) {
            tvProfileFullname.setText(profile.getScreenName());
            // Unlike initProfileDetails, this also loads the picture, and only when a profile
            // exists.
            setProfilePicture(profile);
        }

        String fit_score = String.format(Locale.getDefault(),
                "%s %s",
                navigationView.getContext().getString(R.string.fit_score),
                Constants.FIT_SCORE_DECIMAL_FORMATTER.format(ConnectProgressCalculator.fitPointsEarnedThisProgram()));
        tvProfileFitScore.setText(fit_score);

        model.onDestroy();
    }

    private void setProfilePicture(Profile profile) {
        // With no stored picture nothing is loaded, and the avatar keeps whatever it already
        // shows.
        if (TextUtils.isEmpty(profile.getPicture(contentLayout.getContext())))
            return;

        Picasso picasso = Picasso.get();

        RequestCreator requestCreator;
        // A string matching Android's web URL pattern is loaded as a URI; anything else is treated
        // as a local file path.
        if (Patterns.WEB_URL.matcher(profile.getPicture(contentLayout.getContext())).matches())
            requestCreator = picasso.load(Uri.parse(profile.getPicture(contentLayout.getContext())));
        else
            requestCreator = picasso.load(new File(((profile.getPicture(contentLayout.getContext())))));

        // The tag ties the target to the avatar view for the duration of the load.
        ivProfileAvatar.setTag(target);
        requestCreator.into(target);
    }
    //endregion

    public interface DrawOpenCallback {
        /**
         * Receives true after the drawer finishes opening and false after it finishes closing.
         */
        void drawerToggle(boolean isDrawOpen);
    }
}
