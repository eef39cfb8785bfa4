/*
 * Test helper plus a screenshot test. launch resolves the app's launcher activity from the
 * manifest, runs it through the Robolectric lifecycle, makes it visible and drains the main
 * looper. start renders that window with native graphics on a fixed 360x640dp xhdpi screen and
 * writes it as a PNG. StartTest reuses launch.
 */
package com.brarera.iqos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric as a phone's launcher would, and saves the screen to
 * target/screen.png: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Resolves the MAIN/LAUNCHER activity from the manifest and starts it.
     */
    public static Activity launch() throws ClassNotFoundException {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        final ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // The class comes from the manifest, so the helper follows whichever activity is declared
        // as the launcher.
        final Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(activityClass, intent).setup().visible().get();
        // Idling runs layout and any work posted during start-up, so callers see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        final View screen = launch().getWindow().getDecorView();
        // The bitmap takes the decor view's measured size; at xhdpi, 2 px per dp, a full 360x640dp
        // window measures 720x1280.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
