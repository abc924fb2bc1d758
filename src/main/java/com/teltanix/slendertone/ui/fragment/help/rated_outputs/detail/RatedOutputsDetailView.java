/*
 * Marker view interface for the rated-outputs screen that adds nothing to BaseView.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail;

import com.teltanix.slendertone.base.BaseView;

interface RatedOutputsDetailView extends BaseView {
}
