/*
 * Finds the most recently shown AlertDialog through Robolectric's ShadowDialog, then reads its
 * title and message views or presses one of its buttons. click idles the main looper afterwards,
 * so work the button's handler posted has run before the next assertion. The button constants are
 * DialogInterface's values, so they can be passed straight to click.
 */
package com.jalteren.wakadinali.songs;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Reads and answers the latest AlertDialog as a user would. */
final class Dialogs {
    private Dialogs() {}

    /**
     * Throws ClassCastException when the latest dialog is not an androidx AlertDialog.
     */
    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title() {
        return ((TextView) latest().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message() {
        return ((TextView) latest().findViewById(android.R.id.message)).getText().toString();
    }

    static void click(int which) {
        latest().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int POSITIVE = DialogInterface.BUTTON_POSITIVE, NEGATIVE = DialogInterface.BUTTON_NEGATIVE, NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
}
