/*
 * Decides whether to show the privacy-policy dialog from one boolean preference. shouldShow stays
 * true until show has run once, and show writes the flag before it builds the dialog. The dialog
 * text is SongManager's privacy-policy HTML rendered through Html.fromHtml. Its OK button only
 * closes the dialog.
 */
package startup;

import android.app.Activity;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import app.music.PrefsHelper;
import app.music.SongManager;
import constants.UiStrings;

/**
 * On the first start, shows the privacy policy, recorded as seen when it is shown: the start goes
 * on behind it, and Splash may finish before its OK is pressed.
 */
public class StartupGate {
    /**
     * Stored through PrefsHelper; removing this key makes shouldShow true again.
     */
    private static final String seenKey = "privacy_policy_seen";
    private final Activity activity;
    private final PrefsHelper prefs;

    public StartupGate(Activity activity) {
        this.activity = activity;
        this.prefs = new PrefsHelper(activity);
    }

    public boolean shouldShow() {
        return !prefs.getBoolean(seenKey, false);
    }

    public void show() {
        prefs.putBoolean(seenKey, true);
        new AlertDialog.Builder(activity)
                .setTitle(UiStrings.privacyPolicyText)
                .setMessage(Html.fromHtml(new SongManager(activity).getPrivacyPolicyHtml()))
                .setPositiveButton(UiStrings.okText, null)
                .create().show();
    }
}
