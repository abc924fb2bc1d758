/*
 * Callbacks the presenter uses to update the settings fragment after device checks and unpairing.
 */
package com.teltanix.slendertone.ui.fragment.settings;

import com.teltanix.slendertone.base.BaseView;

interface SettingsView extends BaseView{

    void showUnpairSuccessful(int messageResourceId);

    void hasSlendertoneDevice(boolean hasDevice);

    void checkForBondedDevice();
}
