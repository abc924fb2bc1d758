/*
 * Declares three abstract callbacks; every implementer must supply all of them.
 */
package com.teltanix.slendertone.utility;

public interface PageInterface {

    void refresh();

    void setParentTitle(String title);

    void inputIsValid(boolean isInputValid);
}
