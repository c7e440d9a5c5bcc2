package mivevo.myapplication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.StandInDevice;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device the tests run on, and the editor opened the way FramePicker opens it.
 */
public class TestSupport {
    private static long added = 1_600_000_000_000L;

    public static void setUpDevice() {
        StandInDevice.install();
    }

    /**
     * Writes a one-colour w x h PNG into the folder album and puts it into the media store, each
     * image a second newer than the one before.
     */
    public static String addImage(String album, String name, int color, int w, int h) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), album);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        added += 1000;
        file.setLastModified(added);
        StandInDevice.addImage(file);
        return file.getAbsolutePath();
    }

    public static MainActivity openEditor(String photoPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("path", photoPath).putExtra("pathposition", "frame1.png");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The sticker list is read on a background thread.
        while (activity.stickercategoryadaper == null) {
            idle();
        }
        return activity;
    }

    public static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
