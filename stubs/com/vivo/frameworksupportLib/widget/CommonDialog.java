package com.vivo.frameworksupportLib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the vivo framework's two-button dialog (the library can't be had here): an AlertDialog that
 * remembers which button closed it (0 positive, 1 negative, -1 none).
 */
public class CommonDialog {
    private final AlertDialog.Builder builder;
    private int clickedButton = -1;
    private AlertDialog dialog;

    public CommonDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CommonDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public CommonDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public CommonDialog setPositiveText(String text) {
        builder.setPositiveButton(text, (d, which) -> clickedButton = 0);
        return this;
    }

    public CommonDialog setNegativeText(String text) {
        builder.setNegativeButton(text, (d, which) -> clickedButton = 1);
        return this;
    }

    public CommonDialog create() {
        dialog = builder.create();
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public int getClickedButton() {
        return clickedButton;
    }

    public void show() {
        dialog.show();
    }
}
