package mivevo.myapplication;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.request.RequestOptions;

/**
 * Values shared by the gallery, the frame strips and the editor.
 */
public class Const {
    // Index of the highlighted filter in MainActivity.filterName.
    public static int selection = 0;
    // Index of the highlighted frame in framethumbpath.
    public static int frameselect = 0;
    // The number in the name of the picture saved last (Img<storetime>.png).
    public static long storetime;
    // The frames in assets framethumb/, each with its full-size picture in frame_original/.
    public static String[] framethumbpath = {"frame1.png", "frame2.png", "frame3.png"};
    // The text colours of the colour grid.
    public static String[] gridColor = {"#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};
    /**
     * One instance shared by every class that reads it, so any option set on it reaches all of
     * them.
     */
    public static RequestOptions albumoptionglid = new RequestOptions();

    /**
     * "frame1.png" gives "frame1"; a name without a dot comes back as it is.
     */
    public static String removeExtension(String name) {
        // The last dot counts, so "a.b.png" gives "a.b".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * Uses the system's display density, not a given context's: 10 dp at density 2.75 gives 27.5,
     * rounded to 28 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The file path (_data) of a media store image URI, or null when the store has no such row.
     */
    public static String getPath(Uri uri, Context context) {
        String path = null;
        // Only the first row is read, and the cursor is closed whether or not it had one.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }
}
