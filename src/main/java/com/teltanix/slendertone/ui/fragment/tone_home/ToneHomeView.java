/*
 * Callbacks the tone home presenter uses to drive the screen: toning tip display, connection,
 * disconnection, no-controller and help states.
 */
package com.teltanix.slendertone.ui.fragment.tone_home;

import com.teltanix.slendertone.base.BaseView;

interface ToneHomeView extends BaseView {
    void setDefaultToneTip();
    void setToningTip(int messageGroup, int messageNumber);
    void setDisconnectingState();
    void showNoControllerState();
    void showDisconnectedView();
    void isConnected(boolean isConnected, boolean isActive);
    void showHelpView(boolean showHelp);
    void showConnectedView();
}
