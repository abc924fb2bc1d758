package com.teltanix.slendertone;

import androidx.annotation.DrawableRes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * App wide constants.
 */
public final class Constants {

    /**
     * Fit points as shown to the user: at most one decimal, in the device's locale, for example
     * 1234.56 gives "1,234.6" in English and 35.0 gives "35".
     */
    public static final DecimalFormat FIT_SCORE_DECIMAL_FORMATTER = new DecimalFormat("#,##0.#");

    /**
     * Fit points as sent to the server: up to two decimals with a '.' separator and no grouping,
     * whatever the device's locale, for example 1234.567 gives "1234.57".
     */
    public static final DecimalFormat FIT_SCORE_SERVER_FORMATTER = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    public static final Locale SPANISH = new Locale("es", "ES");
    public static final Locale IRELAND = new Locale("en", "IE");

    private Constants() {
    }

    /**
     * The icon of a controller program, by its id 1 to 5. Any other id gives the first program's
     * icon.
     */
    @DrawableRes
    public static int getProgramIcon(int programId) {
        switch (programId) {
            case 2:
                return R.drawable.ic_advanced_toning;
            case 3:
                return R.drawable.ic_fitness;
            case 4:
                return R.drawable.ic_upcoming_event;
            case 5:
                return R.drawable.ic_post_natal;
            case 1:
            default:
                return R.drawable.ic_essential_toning;
        }
    }
}
