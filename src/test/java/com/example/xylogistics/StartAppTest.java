/*
 * Starts the app as the launcher would and saves a PNG of its first screen under target/start. The
 * launch intent comes from the package manager, so the test follows whichever activity the
 * manifest marks as the launcher. The picture is drawn with native graphics at a fixed phone size:
 * save draws the screen and, when a dialog is showing, dims the screen and draws the dialog
 * centred over it.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): the app starts as a phone starts it, from the manifest's launcher
 * entry, against the stub server, and a picture of the first screen is saved under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartAppTest extends AppTest {

    @Test
    public void startsFromTheLauncherAndSavesAPictureOfTheFirstScreen() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The class is loaded by name from the launch intent, so the test needs no compile-time
        // reference to the launcher activity.
        Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        File png = new File("target/start/first-screen.png");
        // The latest dialog is null when none has shown, and then only the screen is drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        save(first.getWindow().getDecorView(), dialog == null ? null : dialog.getWindow().getDecorView(), png);
        System.out.println("first screen: " + first.getClass().getName() + ", picture: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    /** The screen, and the dialog over it (dimmed behind, centred) when one shows. */
    static void save(View screen, View dialog, File png) throws Exception {
        // 1080 by 1920 pixels matches the 360 by 640 dp qualifier at the xxhdpi factor of 3.
        int w = 1080, h = 1920;
        screen.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // AT_MOST lets the dialog take its own size, up to the screen's, while the screen
            // itself is forced to fill the whole bitmap.
            dialog.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
            // 0x99000000 is black at alpha 153 of 255, about 60 percent, which dims the screen
            // behind the dialog.
            canvas.drawColor(0x99000000);
            // A 900 px wide dialog, for example, is moved right by (1080 - 900) / 2 = 90 px.
            canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // Creates target/start if it does not exist yet, so the stream can open the file.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
