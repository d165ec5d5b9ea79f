// Small replacement for the rate-me library's dialog (not served here): offers Rate (the app's
// store page), Share when enabled and Feedback by mail when an address is set.
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class RateMeDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String PACKAGE = "package", APP_NAME = "appName", EMAIL = "email", ICON = "icon", SHARE = "share";

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE, packageName);
            args.putString(APP_NAME, appName);
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString(EMAIL, email.trim());
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt(ICON, icon);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean(SHARE, show);
            return this;
        }

        public RateMeDialog build() {
            final RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    private Uri storePage() {
        return Uri.parse("market://details?id=" + getArguments().getString(PACKAGE));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String appName = args.getString(APP_NAME);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(appName)
                .setMessage("Do you like " + appName + "? Please rate it.")
                .setIcon(args.getInt(ICON))
                .setPositiveButton("Rate", this);
        if (args.getBoolean(SHARE))
            builder.setNeutralButton("Share", this);
        if (args.getString(EMAIL) != null)
            builder.setNegativeButton("Feedback", this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            intent = new Intent(Intent.ACTION_VIEW, storePage());
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, storePage().toString());
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getArguments().getString(EMAIL)))
                    .putExtra(Intent.EXTRA_SUBJECT, getArguments().getString(APP_NAME));
        }
        startActivity(intent);
    }
}
