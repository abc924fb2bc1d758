/*
 * Motivation page view; it lets the presenter replace the parent page title.
 */
package com.teltanix.slendertone.ui.fragment.program_setup.motivation;

import com.teltanix.slendertone.base.BaseView;

interface MotivationView extends BaseView {

    void setContainerTitle(String title);
}
