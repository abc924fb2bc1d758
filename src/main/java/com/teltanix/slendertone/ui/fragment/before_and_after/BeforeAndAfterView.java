package com.teltanix.slendertone.ui.fragment.before_and_after;

import com.teltanix.slendertone.base.BaseView;

interface BeforeAndAfterView extends BaseView {

    /**
     * Shows the photo at photoPath in the slot at position, or an empty slot when the path is
     * null or empty.
     */
    void setPhoto(int position, String photoPath);
}
