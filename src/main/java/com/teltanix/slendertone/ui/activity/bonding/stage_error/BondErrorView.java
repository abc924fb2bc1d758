/*
 * View contract for the bonding error screen, declaring nothing beyond BaseView.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_error;

import com.teltanix.slendertone.base.BaseView;

interface BondErrorView extends BaseView {
}
