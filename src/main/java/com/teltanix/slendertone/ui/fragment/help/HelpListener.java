/*
 * Callback that receives the position of a tapped help list row.
 */
package com.teltanix.slendertone.ui.fragment.help;

public interface HelpListener {
	void onItemClick(int position);
}
