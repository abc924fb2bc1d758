/*
 * Callbacks the host context must provide for the settings screen's debug clear buttons.
 */
package com.teltanix.slendertone.ui.fragment.settings;

public interface SettingsDebugInterface
{

  void debugClearSummaryData();

  void debugClearSessionData();

  void debugClearCompliancyData();
}
