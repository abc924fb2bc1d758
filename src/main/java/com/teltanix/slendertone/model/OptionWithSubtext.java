/*
 * Extends Option with a second text id for a subtext, set at construction together with the main
 * id and the selected flag.
 */
package com.teltanix.slendertone.model;

/**
 * Option with two pieces of text
 */
public class OptionWithSubtext extends Option {

    private int subtextId;

    public OptionWithSubtext(int textId, int subtextId, boolean selected) {
        super(textId, selected);
        this.subtextId = subtextId;
    }

    public int getSubtextId() {
        return subtextId;
    }

    public void setSubtextId(int subtextId) {
        this.subtextId = subtextId;
    }
}
