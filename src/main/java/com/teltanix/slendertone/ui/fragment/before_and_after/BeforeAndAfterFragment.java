/*
 * Four progress photo slots backed by a presenter. onCreateView fills every slot from the stored
 * paths. A click records the slot in selectedPosition and opens PhotoOptionsDialog. Its camera or
 * gallery result arrives in onActivityResult, becomes a Bitmap and goes to the presenter with that
 * slot. The presenter writes the file and calls setPhoto back, which loads the image
 * asynchronously into the slot's ImageView.
 */
package com.teltanix.slendertone.ui.fragment.before_and_after;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.fragment.dialog.PhotoOptionsDialog;
import com.teltanix.slendertone.utility.Haptic;
import com.teltanix.slendertone.utility.ImageUtils;

import java.io.IOException;

import timber.log.Timber;

/**
 * Four progress photo slots: before front, before side, after front and after side. An empty slot
 * offers camera or gallery; a filled one offers view or delete. Photos cannot be changed during an
 * active session.
 */
public class BeforeAndAfterFragment extends BaseFragment<BeforeAndAfterPresenter> implements BeforeAndAfterView {

    /**
     * Argument key; when the fragment has no arguments it reads as false.
     */
    private static final String ARG_IS_IN_ACTIVE_SESSION = "ARG_IS_IN_ACTIVE_SESSION";

    @BindView(R.id.ivBeforeFront)
    protected ImageView ivBeforeFront;
    @BindView(R.id.ivBeforeSide)
    protected ImageView ivBeforeSide;
    @BindView(R.id.ivAfterFront)
    protected ImageView ivAfterFront;
    @BindView(R.id.ivAfterSide)
    protected ImageView ivAfterSide;

    /**
     * The slot the camera or gallery result is stored in. MainActivity passes that result on to
     * this fragment's onActivityResult.
     */
    private int selectedPosition;

    public static BeforeAndAfterFragment newInstance() {
        // No arguments are set, so isInActiveSession() reports false.
        return new BeforeAndAfterFragment();
    }

    /**
     * With true, every slot click shows an error instead of the photo options.
     */
    public static BeforeAndAfterFragment newInstance(boolean isInActiveSession) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_IN_ACTIVE_SESSION, isInActiveSession);
        BeforeAndAfterFragment fragment = new BeforeAndAfterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_before_and_after, container, false);
        unbinder = ButterKnife.bind(this, view);
        setTitle(R.string.label_progress_pictures);

        // Fills every slot at creation; a null or empty path leaves the slot blank.
        for (int position = 0; position < 4; position++) {
            setPhoto(position, getPresenter().getPhotoPath(position));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on each resume, not only on creation, so the drawer stays disabled when the
        // screen comes back.
        enableNavigationDrawer(false);
    }

    @OnClick({R.id.ivBeforeFront, R.id.ivBeforeSide, R.id.ivAfterFront, R.id.ivAfterSide})
    protected void onPhotoClicked(View view) {
        // Feedback is given before the session check, so a refused click still gets it.
        Haptic.clickFeedback(view);

        if (isInActiveSession()) {
            showError(R.string.error_cannot_edit_profile_while_toning);
            return;
        }

        // Kept in a field because the photo arrives later, in onActivityResult, after this method
        // has returned.
        selectedPosition = getPosition(view);
        String photoPath = getPresenter().getPhotoPath(selectedPosition);

        // An empty slot gets the one-argument dialog, which has no delete callback; a filled slot
        // gets the path and a delete handler.
        if (TextUtils.isEmpty(photoPath)) {
            PhotoOptionsDialog.displayDialog(getChildFragmentManager());
        } else {
            // Copied to a final local so delete acts on this slot even if selectedPosition changes
            // before the user chooses.
            final int position = selectedPosition;
            PhotoOptionsDialog.displayDialog(getChildFragmentManager(), photoPath, new PhotoOptionsDialog.OptionsCallback() {
                @Override
                public void onDelete() {
                    getPresenter().deletePhoto(position);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes used by PhotoOptionsDialog for the gallery and the camera
        if (resultCode == Activity.RESULT_OK && data != null
                && (requestCode == ImageUtils.REQUEST_OPEN_GALLERY || requestCode == ImageUtils.REQUEST_OPEN_CAMERA)) {

            Bitmap bitmap = null;

            // A picked image comes as a content Uri; a capture without an output Uri returns a
            // Bitmap in the "data" extra.
            if (data.getData() != null) {
                try {
                    Uri imageUri = data.getData();
                    // Decodes the full image through the content resolver; an IOException is
                    // logged and leaves bitmap null, so nothing is stored.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                } catch (IOException e) {
                    Timber.e(e, "Failed to get before and after bitmap");
                }
            } else if (data.getParcelableExtra(ImageUtils.BUNDLE_KEY_DATA) != null) {
                bitmap = data.getParcelableExtra(ImageUtils.BUNDLE_KEY_DATA);
            }

            // If neither source gave an image, nothing is stored and the slot keeps its old photo.
            if (bitmap != null) {
                getPresenter().storePhoto(bitmap, selectedPosition);
            }
        }
    }

    @Override
    public void setPhoto(int position, String photoPath) {
        final ImageView imageView = getImageView(position);

        // The field is null once the views are unbound, so a photo that arrives after the view is
        // destroyed is dropped.
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(photoPath)) {
            imageView.setImageDrawable(null);
        } else {
            ImageUtils.setImageFromFile(imageView, photoPath, new ImageUtils.BitmapLoadedCallback() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    // A failed load gives null here, and the slot keeps whatever it showed before.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public BeforeAndAfterPresenter getPresenter() {
        // Created on first use and kept with setPresenter, so onCreateView and the clicks share
        // one presenter.
        if (presenter == null) {
            setPresenter(new BeforeAndAfterPresenterImp(this));
        }
        return presenter;
    }

    /**
     * Maps a clicked view to its slot, for example ivAfterFront gives 2; ivBeforeFront and any
     * unknown id give 0.
     */
    private int getPosition(View view) {
        switch (view.getId()) {
            case R.id.ivBeforeSide:
                return 1;
            case R.id.ivAfterFront:
                return 2;
            case R.id.ivAfterSide:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Null once the views are unbound.
     */
    private ImageView getImageView(int position) {
        // The reverse of getPosition; any position other than 1 to 3 gives the before front view.
        switch (position) {
            case 1:
                return ivBeforeSide;
            case 2:
                return ivAfterFront;
            case 3:
                return ivAfterSide;
            default:
                return ivBeforeFront;
        }
    }

    private boolean isInActiveSession() {
        // False both for a fragment made by newInstance() without arguments and for one made with
        // false.
        return getArguments() != null && getArguments().getBoolean(ARG_IS_IN_ACTIVE_SESSION, false);
    }
}
