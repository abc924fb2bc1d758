/*
 * Presenter contract for the bonding error screen, adding nothing to BasePresenter.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_error;

import com.teltanix.slendertone.base.BasePresenter;

interface BondErrorPresenter extends BasePresenter<BondErrorView> {
}
