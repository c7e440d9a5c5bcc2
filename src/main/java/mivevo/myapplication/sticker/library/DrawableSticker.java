/*
 * Wraps a Drawable as a sticker whose size is the drawable's intrinsic size, drawing it through
 * the inherited matrix but shrunk by MainActivity.scaleFactor around its centre. The constructor
 * fixes the shrunk size and the drawing bounds once, from the drawable it is given. Later calls to
 * setDrawable do not update them. draw, getWidth and getHeight all read the drawable, which
 * release sets to null.
 */
package mivevo.myapplication.sticker.library;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import mivevo.myapplication.MainActivity;
import mivevo.myapplication.newlib.com.xiaopo.flying.sticker.Sticker;

public class DrawableSticker extends Sticker {

    int newWidth, newHeight;
    Paint paint;
    private Drawable drawable;
    private Rect realBounds;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;

        matrix = new Matrix();
        // Integer sizes after shrinking, truncated: an intrinsic width of 201 with scaleFactor 2
        // gives newWidth 100.
        newWidth = (int) (getWidth() / MainActivity.scaleFactor);
        newHeight = (int) (getHeight() / MainActivity.scaleFactor);
        realBounds = new Rect(0, 0, getWidth(), getHeight());

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.save();
        canvas.concat(matrix);

        // Shifting by half the size difference centres the shrunk image: width 200 and newWidth
        // 100 shift by 50. The 200-wide drawable scaled by 0.5 then spans 50 to 150. The translate
        // must come before the scale, or the offset itself would be scaled.
        canvas.translate((getWidth() - newWidth) / 2, (getHeight() - newHeight) / 2);
        canvas.scale(1.0f / MainActivity.scaleFactor, 1.0f / MainActivity.scaleFactor);

        drawable.setBounds(realBounds);
        drawable.draw(canvas);

        canvas.restore();

    }

    @Override
    public void drawOutline(Canvas canvas, float angle, RectF rect, float px, float py, int hMargin, int vMargin) {
        // The outline is drawn in screen space, rotated by angle about (px, py), with the white
        // 5-pixel stroke set up in the constructor.
        canvas.save();
        canvas.rotate(angle, px, py);
        canvas.drawRect(rect, paint);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getid() {
        return id;
    }

    @Override
    public String gettext() {
        return text;
    }

    @Override
    public void release() {
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }
}
