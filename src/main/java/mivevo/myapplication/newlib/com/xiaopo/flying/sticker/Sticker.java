package mivevo.myapplication.newlib.com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Base of the stickers a StickerView draws: a drawable of getWidth() x getHeight() placed on the
 * view through matrix, with an id (it) and a text (str).
 */
public abstract class Sticker {
    protected Matrix matrix = new Matrix();
    protected int it;
    protected String str;

    public abstract Drawable getDrawable();

    public abstract void setDrawable(Drawable drawable);

    public abstract void draw(Canvas canvas);

    /**
     * Draws the outline rect, turned by angle about (px, py).
     */
    public abstract void draw2(Canvas canvas, float angle, RectF rect, float px, float py, int hMargin, int vMargin);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getid();

    public abstract String gettext();

    public Matrix getMatrix() {
        return matrix;
    }

    public void release() {
    }
}
