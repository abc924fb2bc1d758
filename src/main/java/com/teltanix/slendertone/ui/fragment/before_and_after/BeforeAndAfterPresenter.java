package com.teltanix.slendertone.ui.fragment.before_and_after;

import android.graphics.Bitmap;

import com.teltanix.slendertone.base.BasePresenter;

/**
 * Positions 0 and 1 are the before photos and 2 and 3 the after photos, front then side.
 */
interface BeforeAndAfterPresenter extends BasePresenter<BeforeAndAfterView> {

    /**
     * Null when no photo is stored for the position.
     */
    String getPhotoPath(int position);

    void storePhoto(Bitmap bitmap, int position);

    void deletePhoto(int position);
}
