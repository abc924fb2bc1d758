package com.teltanix.slendertone.ui.fragment.before_and_after;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.utility.ImageUtils;

import java.io.File;
import java.util.Locale;

class BeforeAndAfterPresenterImp extends BasePresenterImp<BeforeAndAfterView> implements BeforeAndAfterPresenter {

    /**
     * One file per position, so a new photo replaces the old one. For example position 2 gives
     * "before_and_after_2.jpg".
     */
    private static final String PHOTO_FILE_NAME = "before_and_after_%d.jpg";

    BeforeAndAfterPresenterImp(BeforeAndAfterView view) {
        super(view);
    }

    @Override
    public String getPhotoPath(int position) {
        return getModel().getBeforeAndAfterPhotoPath(position);
    }

    @Override
    public void storePhoto(Bitmap bitmap, int position) {
        String filePath = ImageUtils.storeImageToInternal(context, String.format(Locale.US, PHOTO_FILE_NAME, position), bitmap);

        // An empty path means the file could not be written, and the slot keeps its old photo.
        if (!TextUtils.isEmpty(filePath)) {
            getModel().storeBeforeAndAfterPhoto(filePath, position);
            getView().setPhoto(position, filePath);
        }
    }

    @Override
    public void deletePhoto(int position) {
        String filePath = getPhotoPath(position);
        if (!TextUtils.isEmpty(filePath)) {
            new File(filePath).delete();
        }

        // A null path reads back as an empty slot.
        getModel().storeBeforeAndAfterPhoto(null, position);
        getView().setPhoto(position, null);
    }
}
