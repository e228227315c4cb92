/*
 * Restyles an AlertDialog's message and its three buttons with fixed colors, and gives its window
 * a solid background.
 */
package com.elrotro.garden.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

public class UIUtils {

    public static void showCustomDialog(AlertDialog dialog) {
        // show() must come first, because the dialog's views are created only then. Before that,
        // findViewById returns null and the setTextColor calls would throw.
        dialog.show();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextColor(Color.WHITE);
        TextView buttonPositive = (TextView) dialog.findViewById(android.R.id.button1);
        buttonPositive.setTextColor(Color.parseColor("#C5B010"));
        TextView buttonNegative = (TextView) dialog.findViewById(android.R.id.button2);
        buttonNegative.setTextColor(Color.parseColor("#C5B010"));
        TextView buttonNeutral = (TextView) dialog.findViewById(android.R.id.button3);
        buttonNeutral.setTextColor(Color.parseColor("#C5B010"));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#044C2A")));
    }
}
