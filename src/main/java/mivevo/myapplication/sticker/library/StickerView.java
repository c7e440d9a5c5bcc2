/*
 * Draws one bitmap through its own matrix, with an optional blurred shadow beneath and, while in
 * edit, a white outline and a delete control at its top-left corner. Touches that miss the bitmap
 * return false and fall through to views beneath; hits drag it with one finger and scale and turn
 * it about its centre with two, while the OperationListener hears of edits, moves, double taps and
 * deletes. rel must be called before setBitmap, which sizes the sticker from the container.
 */
package mivevo.myapplication.sticker.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One picture sticker laid over rel_frame, drawing its bitmap through a matrix.
 */
public class StickerView extends ImageView {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, DELETE = 3;

    /**
     * shadow is an alpha-only blurred copy of bitmap, null when off.
     */
    private Bitmap bitmap, shadow;
    private final Matrix matrix = new Matrix();
    private final Matrix shadowMatrix = new Matrix();
    /**
     * Reused by each hit test to map a touch back into bitmap pixels.
     */
    private final Matrix inverse = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DrawableSticker deleteControl;
    private OperationListener operationListener;
    private RelativeLayout container;
    private boolean inEdit;
    private int alpha = 255, progress;
    /**
     * shadowX and shadowY are the blur's offset in bitmap pixels; shadowSize is the distance in
     * view pixels.
     */
    private float shadowX, shadowY, shadowSize;
    private int mode = NONE;
    private float lastX, lastY, lastDist, lastAngle;
    /**
     * A press on the bitmap before this event time counts as a double tap.
     */
    private long doubleTapDeadline;

    public StickerView(Context context) {
        super(context);
        deleteControl = new DrawableSticker(ContextCompat.getDrawable(context, android.R.drawable.ic_delete));
        shadowPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
    }

    public void rel(RelativeLayout container) {
        this.container = container;
    }

    /**
     * Fits the bitmap in half of the container and centres it there.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The container must already be laid out; its size at this call sets the sticker's
        // starting scale.
        float width = container.getWidth(), height = container.getHeight();
        // A 400x400 bitmap in a 1000x800 container gets min(2.5, 2) / 2 = 1, so it is drawn
        // 400x400 at (300, 200).
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight()) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        if (shadow != null) {
            shadowMatrix.set(matrix);
            // preTranslate is in bitmap pixels, so the blur's offset turns and scales with the
            // sticker.
            shadowMatrix.preTranslate(shadowX, shadowY);
            // postTranslate is in view pixels, so the shadow always falls down and right by
            // shadowSize however the sticker is turned.
            shadowMatrix.postTranslate(shadowSize, shadowSize);
            shadowPaint.setAlpha(alpha / 2);
            canvas.drawBitmap(shadow, shadowMatrix, shadowPaint);
        }
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] p = corners();
            // Four segments, each a pair of mapped corners, close the outline even when the
            // sticker is turned or flipped.
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[4], p[5],
                    p[4], p[5], p[6], p[7], p[6], p[7], p[0], p[1]}, linePaint);
            placeDeleteControl();
            deleteControl.draw(canvas);
        }
    }

    /**
     * The bitmap's four corners in view coordinates, clockwise from its top-left.
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(p);
        return p;
    }

    private boolean onBitmap(float x, float y) {
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    /**
     * Centres the control on the bitmap's mapped top-left corner, so it turns and flips with it.
     */
    private void placeDeleteControl() {
        float[] p = corners();
        deleteControl.getMatrix().setTranslate(p[0] - deleteControl.getWidth() / 2f,
                p[1] - deleteControl.getHeight() / 2f);
    }

    private boolean onDeleteControl(float x, float y) {
        placeDeleteControl();
        // DrawableSticker.draw paints newWidth x newHeight centred in its intrinsic box.
        float left = (deleteControl.getWidth() - deleteControl.newWidth) / 2;
        float top = (deleteControl.getHeight() - deleteControl.newHeight) / 2;
        RectF bounds = new RectF(left, top, left + deleteControl.newWidth, top + deleteControl.newHeight);
        deleteControl.getMatrix().mapRect(bounds);
        return bounds.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The control is only live while in edit, since it is only drawn then.
                if (inEdit && onDeleteControl(event.getX(), event.getY())) {
                    mode = DELETE;
                    return true;
                }
                // Left to the stickers beneath, rel_frame and the photo.
                if (!onBitmap(event.getX(), event.getY())) return false;
                mode = DRAG;
                lastX = event.getX();
                lastY = event.getY();
                // Touching a sticker puts it in edit, which draws its outline and control.
                setInEdit(true);
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    // onEdit has brought the touched sticker above the others.
                    operationListener.onTop(this);
                    // Compares with the deadline the last drag on this sticker set when it lifted.
                    if (event.getEventTime() < doubleTapDeadline) operationListener.onDoubletap(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    lastDist = spacing(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Each move adds only the step since the last event, so lastX and lastY must
                    // follow the finger.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (mode == ZOOM) {
                    float dist = spacing(event), angle = angle(event);
                    float[] p = corners();
                    // The midpoint of the top-left and bottom-right corners is the centre whatever
                    // the turn or flip.
                    float cx = (p[0] + p[4]) / 2, cy = (p[1] + p[5]) / 2;
                    // The ratio to the last event's spacing: 200 to 210 px scales by 1.05 this
                    // step, and the steps multiply to the whole pinch.
                    matrix.postScale(dist / lastDist, dist / lastDist, cx, cy);
                    matrix.postRotate(angle - lastAngle, cx, cy);
                    lastDist = dist;
                    lastAngle = angle;
                } else {
                    // NONE and DELETE moves change nothing, so nothing is redrawn or reported.
                    return true;
                }
                invalidate();
                if (operationListener != null) operationListener.onmove(this);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // A count of 2 means this lift leaves one finger, which then drags; with three or
                // more the zoom goes on.
                if (mode == ZOOM && event.getPointerCount() == 2) {
                    // The finger left on the screen goes on dragging.
                    int rest = event.getActionIndex() == 0 ? 1 : 0;
                    mode = DRAG;
                    lastX = event.getX(rest);
                    lastY = event.getY(rest);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The delete fires only if the finger lifts still on the control.
                if (mode == DELETE && onDeleteControl(event.getX(), event.getY())
                        && operationListener != null) {
                    operationListener.onDeleteClick();
                } else if (mode == DRAG) {
                    // Any press that ends as a drag, even one that moved, opens the double-tap
                    // window from this lift.
                    doubleTapDeadline = event.getEventTime() + ViewConfiguration.getDoubleTapTimeout();
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public int getalpha() {
        return alpha;
    }

    public void setalphabt(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public int getprogress() {
        return progress;
    }

    public void setprogress(int progress) {
        this.progress = progress;
    }

    /**
     * Blurs the bitmap's shape by size frame pixels and lays it size pixels down and right on
     * the frame, whichever way the sticker is turned.
     */
    public void setshadow(int size) {
        // mapRadius(1) is the sticker's scale, so the blur spans size view pixels: at scale 2,
        // size 10 gives radius 5 in bitmap pixels.
        float radius = size / matrix.mapRadius(1);
        Paint blur = new Paint();
        blur.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        // extractAlpha returns the blurred shape, larger than the bitmap, and writes into offset
        // where its top-left lies relative to the bitmap's.
        shadow = bitmap.extractAlpha(blur, offset);
        shadowX = offset[0];
        shadowY = offset[1];
        // The shadow is not rebuilt when the sticker is later scaled, so its blur scales with it.
        shadowSize = size;
        invalidate();
    }

    public void resetshadow() {
        shadow = null;
        invalidate();
    }

    public void flipHorizontal() {
        // preScale acts in bitmap pixels about the bitmap's centre, so the flip is along the
        // sticker's own axis even when it is turned.
        matrix.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        invalidate();
    }

    public void flipVertical() {
        matrix.preScale(1, -1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        invalidate();
    }

    public void rotate() {
        float[] p = corners();
        // Turns a quarter clockwise on the screen about the centre found from opposite corners.
        matrix.postRotate(90, (p[0] + p[4]) / 2, (p[1] + p[5]) / 2);
        invalidate();
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onDoubletap(StickerView stickerView);

        void onmove(StickerView stickerView);
    }
}
