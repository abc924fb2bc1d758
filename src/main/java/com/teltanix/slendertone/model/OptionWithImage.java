/*
 * Adds a drawable resource id to an Option, so a choice can show a picture alongside the text id
 * and selected flag passed to Option.
 */
package com.teltanix.slendertone.model;

import androidx.annotation.DrawableRes;

/**
 * Option with a text and an image
 */
public class OptionWithImage extends Option {

    private int imageId;

    public OptionWithImage(int textId, @DrawableRes int imageId, boolean selected) {
        super(textId, selected);
        this.imageId = imageId;
    }

    @DrawableRes
    public int getImageId() {
        return imageId;
    }
}
