/*
 * Builds AlertDialog builders preset with a message, and optionally a title, leaving buttons and
 * show() to the caller.
 */
package com.teltanix.slendertone.utility;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class AlertDialogUtil {
    private AlertDialogUtil() {
    }


    public static AlertDialog.Builder alertMaker(final Context context, final String mess) {
        return new AlertDialog.Builder(context).setMessage(mess);
    }

    public static AlertDialog.Builder alertMaker(final Context context, final String title,
                                                 final String mess) {
        // Reuses the message-only overload, then sets the title on that same builder.
        return alertMaker(context, mess).setTitle(title);
    }

}
