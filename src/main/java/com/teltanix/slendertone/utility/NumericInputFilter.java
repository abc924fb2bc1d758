package com.teltanix.slendertone.utility;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import timber.log.Timber;

/**
 * Accepts an edit only if the whole resulting text parses as an int within minValue..maxValue,
 * both ends included. Otherwise the edit is dropped.
 */
public class NumericInputFilter implements InputFilter {

    private final int minValue;
    private final int maxValue;

    public NumericInputFilter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence sourceText, int start, int end, Spanned destinationText, int dstart, int dend) {
        try {
            //Remove the string out of destination that is to be replaced
            String destinationNewText = destinationText.toString().substring(0, dstart) + destinationText.toString().substring(dend, destinationText.toString().length());

            //Add the new string in
            destinationNewText = destinationNewText.substring(0, dstart) + sourceText.toString() + destinationNewText.substring(dstart, destinationNewText.length());

            //Return if within range
            int proposedValue = Integer.parseInt(destinationNewText);

            if (proposedValue >= this.minValue && proposedValue <= this.maxValue) {
                // Return null to signify to keep the entered value
                return null;
            }

        } catch (NumberFormatException e) {
            Timber.w(Log.getStackTraceString(e));
        }

        // In InputFilter an empty result discards the incoming edit, while null keeps it
        // unchanged.
        return "";
    }
}
