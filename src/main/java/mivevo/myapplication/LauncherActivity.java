package mivevo.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mivevo.myapplication.Galary.GalleryView;

/**
 * The launcher: opens the gallery to pick the photo to frame.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing takes this screen off the back stack, so Back from the gallery leaves the app.
        startActivity(new Intent(this, GalleryView.class).putExtra("fromsticker", 0));
        finish();
    }
}
