/*
 * Presenter contract the settings fragment calls for saving the preference, for controller actions
 * and for the local session debug action.
 */
package com.teltanix.slendertone.ui.fragment.settings;

import com.teltanix.slendertone.base.BasePresenter;

interface SettingsPresenter extends BasePresenter<SettingsView>
{
  void saveUninterruptedPreference(boolean isEnabled);

  void unPairSlendertoneDevice();

  void debugClearLocalSessions();
  
  void checkForSlendertoneDevice();
}
