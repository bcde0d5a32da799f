/*
 * Runs as a single Robolectric test that brings up whichever activity the app's manifest marks as
 * its launcher and renders its window off screen. The steps must run in order: the window only has
 * a size once the activity is resumed and the looper has idled, and the bitmap is sized from it.
 */
package com.zenvitix.gamebooster6;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app under Robolectric: it resolves the launcher activity from
 * the manifest with the launcher intent, runs it to resumed and saves a PNG of its window to
 * target/screens/main.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher match; if the manifest declares none, get(0) throws and the
        // test fails here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Naming the class makes the intent explicit, so the activity receives the same intent the
        // system would deliver on launch.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity, which
        // keeps the cast for buildActivity checked.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its views are attached to the window.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Idling runs callbacks still queued on the main looper, such as posted layout passes, so
        // the drawing reflects the settled screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a width or height of zero would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        // The path is relative to the working directory; mkdirs creates target/screens if missing,
        // and its result is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
