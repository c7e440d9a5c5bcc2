package mivevo.myapplication.newlib.com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Base of the stickers a StickerView draws: a drawable of getWidth() x getHeight() placed on the
 * view through matrix, with an id and a text.
 */
public abstract class Sticker {
    /**
     * Maps the box (0, 0, width, height) to view coordinates; subclasses draw through it.
     */
    protected Matrix matrix = new Matrix();
    protected int id;
    protected String text;
    // The size matrix last placed this sticker at, so StickerView can keep its centre on a resize.
    protected int placedWidth, placedHeight;

    public abstract Drawable getDrawable();

    public abstract void setDrawable(Drawable drawable);

    public abstract void draw(Canvas canvas);

    /**
     * Draws the outline rect, turned by angle about (px, py).
     */
    public abstract void drawOutline(Canvas canvas, float angle, RectF rect, float px, float py, int hMargin, int vMargin);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getid();

    public abstract String gettext();

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * The box (0, 0, width, height) as matrix places it on the view.
     */
    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    public PointF getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The length of the mapped x axis, so rotation leaves it unchanged. Scale 2 turned 90
        // degrees gives MSCALE_X 0 and MSKEW_Y 2, hence 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * The rotation of matrix in degrees, clockwise on the screen.
     */
    public float getCurrentAngle() {
        float[] values = new float[9];
        matrix.getValues(values);
        // A turn of 30 degrees puts cos 30 and sin 30 here, hence 30. A horizontal mirror alone
        // reads as 180.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * Whether the view point (x, y) falls inside the sticker's turned box.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Testing in the box's own coordinates makes rotation and scale count; the edges count as
        // inside.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * Does nothing by default.
     */
    public void release() {
    }
}
