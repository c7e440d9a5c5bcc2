/*
 * Opens the file Img<Const.storetime>.png in the app-named folder on external storage, decodes it
 * in full and shows it in the saved_image view.
 */
package mivevo.myapplication;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture the editor saved last (Img<Const.storetime>.png).
 */
public class Saveimageview extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveimageview);
        // The folder and name must match where the editor writes, or decodeFile gives null and the
        // view stays blank.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name),
                "Img" + Const.storetime + ".png");
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
