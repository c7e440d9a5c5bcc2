package mivevo.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The person's photo beneath the frame.
 */
public class Zoonimageview extends ImageView {

    public Zoonimageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setimg(RelativeLayout frameLayout) {
    }

    public void setrel(RelativeLayout userLayout) {
    }

    public void leftrightrel(RelativeLayout bottomLayout) {
    }

    public void setImageBt(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void flipHorizontal() {
    }
}
