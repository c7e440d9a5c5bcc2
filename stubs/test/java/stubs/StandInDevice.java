// Stand-in for the parts of a phone that Robolectric lacks, set up the way the start and the tests
// need them: the media store (MediaStoreProvider), a GPU that reports OpenGL ES 2.0 (its renderer
// is ShadowPixelBuffer), and the storage permission, granted as a person would grant it.
package stubs;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

public class StandInDevice {
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConfigurationInfo gpu = new ConfigurationInfo();
        gpu.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gpu);
    }

    /**
     * Puts an image file into the media store, as the device's media scanner does.
     */
    public static void addImage(File image) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, image.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
