package mivevo.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StandInDevice;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): runs the app from its launcher under Robolectric, with the media store
 * holding the images of the folder given as -Dimages (one album per subfolder), then writes a
 * screenshot of the screen to target/screenshot.png and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInDevice.install();
        // listFiles returns null when the -Dimages path is not a readable directory, so that case
        // runs with an empty media store instead of failing.
        File[] albums = new File(System.getProperty("images", ".")).listFiles(File::isDirectory);
        for (File album : albums == null ? new File[0] : albums) {
            for (File image : album.listFiles(File::isFile)) StandInDevice.addImage(image);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The launcher only starts another activity, so the screen that is captured is the second
        // one built here. This expects the launcher to have started one.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Glide loads the album thumbnails on its own threads and posts them back.
        for (int i = 0; i < 20; i++) {
            // The sleep gives Glide's threads real time to finish. The idle then runs what they
            // posted to the main looper. Twenty rounds of 100 ms wait about two seconds in all.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        // The decor view has a size only because setup() laid it out. A zero width or height would
        // make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and target/ must already exist or the
        // stream cannot be opened.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
