package mivevo.myapplication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
    /**
     * Base file time in ms. Each image adds a second, so a later image is always newer. It is
     * static, so it keeps rising across tests in one JVM.
     */
    private static long added = 1_600_000_000_000L;

    public static void setUpDevice() {
        StandInDevice.install();
    }

    /**
     * Writes a one-colour w x h PNG into the folder album and puts it into the media store, each
     * image a second newer than the one before.
     */
    public static String addImage(String album, String name, int color, int w, int h) {
        // The folder name becomes the image's bucket name in the media store.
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
        // Set before the insert, because the media store takes datetaken and date_added from the
        // file's time.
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

    /**
     * Dispatches to target a touch with one pointer per x, y pair.
     */
    public static void touch(View target, int action, float... xy) {
        // An odd trailing value is ignored. Pointer ids follow the pair order, so index and id
        // match.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long time = SystemClock.uptimeMillis();
        // For POINTER_DOWN and POINTER_UP the caller must put the pointer index into the action.
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    public static void idle() {
        try {
            // A real sleep gives the background thread time to post its result before the main
            // looper is drained.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
