package com.elrotro.mgarden.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button system alert built step by step. The "possitive" button is the alert's positive
 * one (its listener gets ok == true), the "negetive" button the negative one (ok == false).
 */
public class Dialog {

    public interface OnClickListener {
        void onClicked(Dialog dialog, boolean ok);
    }

    private final android.app.AlertDialog alert;

    private Dialog(android.app.AlertDialog alert) {
        this.alert = alert;
    }


    public static class Builder {
        private final android.app.AlertDialog.Builder builder;
        private Dialog dialog;

        public Builder(Context context, int theme) {
            builder = new android.app.AlertDialog.Builder(context, theme);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPossitive(String text, final OnClickListener listener) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onClicked(dialog, true);
                    }
                }
            });
            return this;
        }

        public Builder setNegetive(String text, final OnClickListener listener) {
            builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onClicked(dialog, false);
                    }
                }
            });
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setOnCancelListener(final CancelListener listener) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCanceled(dialog);
                    }
                }
            });
            return this;
        }

        public Dialog show() {
            dialog = new Dialog(builder.create());
            dialog.alert.show();
            return dialog;
        }
    }
}
