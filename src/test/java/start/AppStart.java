/*
 * Runs one offline launch through Robolectric with native graphics. Each screen is shown with
 * show(), which prints the visible texts depth-first and writes a PNG to target/screens under the
 * basedir system property, or under the working directory when it is unset.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteren.wakadinali.songs.Main;
import com.jalteren.wakadinali.songs.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import host.Device;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the process lifecycle as a device does, launches the
 * launcher activity as these machines are (offline), answers the storage request with Allow,
 * follows Splash to Main, and prints and saves each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        // Unlike the tests, this also starts the process lifecycle before any activity.
        Device.startProcessLifecycle();
        Device.offline();
        Device.bindMusicService();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Lets work posted during Splash's setup run, so a dialog it opens is showing before the
        // capture.
        shadowOf(Looper.getMainLooper()).idle();
        show("splash", splash.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is captured only if one is still showing; on a later start there may be none.
        if (dialog != null && dialog.isShowing()) {
            show("splash-dialog", dialog.getWindow().getDecorView());
        }
        Device.answerPermission(splash, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("main", main.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws IOException {
        System.out.println("== " + name);
        printTexts(root);
        // Math.max keeps both sides at least 1 pixel, because createBitmap rejects a zero width or
        // height from an unmeasured view.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown hides its whole subtree, so returning here skips all its
        // children.
        if (!view.isShown()) return;
        // TextViews with empty text are skipped so that the printout lists only visible words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
