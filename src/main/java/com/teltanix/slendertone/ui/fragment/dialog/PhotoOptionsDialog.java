/*
 * Photo action sheet with two option buttons and a close button, working in one of two modes
 * depending on whether the arguments hold a photo path. Without a path, the options take a new
 * photo or pick one from the gallery. Each first checks its permission and otherwise requests it,
 * and onRequestPermissionsResult retries the action when the permission is granted. With a path,
 * the options open the photo in a viewer or, after a confirmation alert, report a delete through
 * OptionsCallback. Actions that leave for another screen set a slide-in transition and dismiss the
 * dialog; displayDialog builds and shows either mode.
 */
package com.teltanix.slendertone.ui.fragment.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.utility.AlertDialogUtil;
import com.teltanix.slendertone.utility.Haptic;
import com.teltanix.slendertone.utility.ImageUtils;
import com.teltanix.slendertone.utility.PermissionsUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PhotoOptionsDialog extends BlurDialog {

    //Vars
    private static final String ARG_PHOTO_PATH = "ARG_PHOTO_PATH";
    /**
     * Receives onDelete in existing-photo mode. It is kept only on this instance, not in the
     * arguments, and the call is skipped when it is null.
     */
    private OptionsCallback optionsCallback;

    //Views
    @BindView(R.id.rlDialogRoot)
    protected RelativeLayout rlDialogRoot;

    @BindView(R.id.btnOption1)
    protected AppCompatButton btnOption1;

    @BindView(R.id.btnOption2)
    protected AppCompatButton btnOption2;

    @BindView(R.id.fabClose)
    protected FloatingActionButton fabClose;

    /**
     * Creates an instance of the {@link PhotoOptionsDialog} for use with non-existing photos.
     */
    public static PhotoOptionsDialog newInstance() {
        final PhotoOptionsDialog fragment = new PhotoOptionsDialog();
        Bundle arguments = new Bundle();
        // Empty arguments, so isExistingPhoto is false and the capture and gallery actions apply.
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Creates an instance of the {@link PhotoOptionsDialog} for use with existing photos.
     */
    public static PhotoOptionsDialog newInstance(String filePath, OptionsCallback optionsCallback) {
        final PhotoOptionsDialog fragment = new PhotoOptionsDialog();

        // The callback is set directly on the instance, while the path goes into the arguments.
        fragment.setOptionsCallback(optionsCallback);

        Bundle arguments = new Bundle();
        arguments.putString(ARG_PHOTO_PATH, filePath);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_photo_options, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Existing-photo mode relabels both buttons; otherwise the labels from the layout stay.
        if (isExistingPhoto()) {
            btnOption1.setText(R.string.view_photo);
            btnOption2.setText(R.string.delete_photo);
        }

        // The RelativeLayout root is the card that BlurDialog animates.
        setDialogRootView(rlDialogRoot);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showDialog(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The codes match the requests made in takePhoto and openGallery. A grant retries that
        // action; anything else shows a toast and closes.
        if (PermissionsUtil.isPermissionGranted(PermissionsUtil.CAMERA, requestCode, grantResults)) {
            takePhoto();
        }
        else if (PermissionsUtil.isPermissionGranted(PermissionsUtil.READ_EXTERNAL_STORAGE, requestCode, grantResults)) {
            openGallery();
        }
        else {
            Toast.makeText(getContext(), R.string.permission_not_granted, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @OnClick(R.id.fabClose)
    protected void onClickClose(View v) {
        // Haptic feedback uses the clicked view, which the binding passes through.
        Haptic.clickFeedback(v);
        dismiss();
    }

    @OnClick(R.id.btnOption1)
    protected void onClickOption1() {
        if (isExistingPhoto()) {
            // getArguments is non-null here, since isExistingPhoto already checked it.
            ImageUtils.viewImage(getActivity(), getArguments().getString(ARG_PHOTO_PATH));
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
            dismiss();
        }
        else {
            takePhoto();
        }
    }

    @OnClick(R.id.btnOption2)
    protected void onClickOption2() {
        if (isExistingPhoto()) {
            // The activity's result is set to RESULT_OK as soon as this option is tapped, before
            // the alert is answered.
            getActivity().setResult(Activity.RESULT_OK);
            AlertDialogUtil.alertMaker(getActivity(), getString(R.string.delete_photo), getString(R.string.delete_photo_are_you_sure))
                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismiss();
                        }
                    })
                    .setNegativeButton(R.string.delete_photo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismiss();
                            if (optionsCallback != null) {
                                optionsCallback.onDelete();
                            }
                        }
                    }).show();
        }
        else {
            openGallery();
        }
    }

    private void takePhoto() {
        // When granted, launches with REQUEST_OPEN_CAMERA and closes. Otherwise it requests CAMERA, and
        // the answer returns to onRequestPermissionsResult.
        if (PermissionsUtil.isPermissionGranted(getContext(), PermissionsUtil.CAMERA)) {
            ImageUtils.takePhoto(getActivity(), ImageUtils.REQUEST_OPEN_CAMERA);
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
            dismiss();
        }
        else {
            PermissionsUtil.requestPermission(PhotoOptionsDialog.this, PermissionsUtil.CAMERA);
        }
    }

    private void openGallery() {
        // When granted, opens the gallery with REQUEST_OPEN_GALLERY and closes. Otherwise it
        // requests READ_EXTERNAL_STORAGE.
        if (PermissionsUtil.isPermissionGranted(getContext(), PermissionsUtil.READ_EXTERNAL_STORAGE)) {
            ImageUtils.openPhotoGallery(getActivity(), ImageUtils.REQUEST_OPEN_GALLERY, getString(R.string.choose_existing));
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
            dismiss();
        }
        else {
            PermissionsUtil.requestPermission(PhotoOptionsDialog.this, PermissionsUtil.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * The tag is the class's simple name, so both overloads show the dialog under the same tag.
     */
    public static void displayDialog(FragmentManager fragmentManager) {
        PhotoOptionsDialog profileOptionsDialog = PhotoOptionsDialog.newInstance();
        profileOptionsDialog.show(fragmentManager, profileOptionsDialog.getClass().getSimpleName());
    }

    public static void displayDialog(FragmentManager fragmentManager, String filePath, OptionsCallback optionsCallback) {
        PhotoOptionsDialog profileOptionsDialog = PhotoOptionsDialog.newInstance(filePath, optionsCallback);
        profileOptionsDialog.show(fragmentManager, profileOptionsDialog.getClass().getSimpleName());
    }

    /**
     * Only a non-null path selects existing-photo mode, so newInstance(null, callback) behaves
     * like newInstance() apart from the callback.
     */
    private boolean isExistingPhoto() {
        return getArguments() != null && (getArguments().getString(ARG_PHOTO_PATH) != null);
    }

    public OptionsCallback getOptionsCallback() {
        return optionsCallback;
    }

    /**
     * Replaces the callback used by the delete confirmation.
     */
    public void setOptionsCallback(OptionsCallback optionsCallback) {
        this.optionsCallback = optionsCallback;
    }

    /**
     * Implemented by callers of the existing-photo mode. onDelete runs after the dialog has been
     * asked to close.
     */
    public interface OptionsCallback {
        void onDelete();
    }
}
