/*
 * Host callbacks the settings screen uses to request pairing or a bonded-controller check.
 */
package com.teltanix.slendertone.ui.fragment.settings;

public interface SettingsInterface
{

  void checkForBondedController();
  void pairController();
}
