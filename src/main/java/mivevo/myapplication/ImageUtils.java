package mivevo.myapplication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the person's pictures small enough to keep in memory.
 */
public class ImageUtils {
    // The longest side a decoded picture keeps at most, give or take the power-of-two sampling.
    private static final int MAX_SIDE = 1600;
    private static ImageUtils instance;

    /**
     * Created on the first call and kept from then on.
     */
    public static ImageUtils getInstance() {
        if (instance == null) instance = new ImageUtils();
        return instance;
    }

    /**
     * Decodes the file at path, halving it until its longest side is at most MAX_SIDE; null when
     * the file cannot be decoded.
     */
    public Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass gives the size without the pixels. 4000 x 3000 needs sample 4 (4000,
        // then 2000, then 1000), so it decodes at 1000 x 750.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
