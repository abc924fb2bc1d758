/*
 * Holds a text id and a selected flag for one choice in a list; the id is fixed after
 * construction, while the flag can change.
 */
package com.teltanix.slendertone.model;

public class Option {

    private int textId;
    private boolean selected = false;

    public Option() {
    }

    public Option(int textId, boolean selected) {
        this.textId = textId;
        this.selected = selected;
    }

    public int getTextId() {
        return textId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
