/*
 * Keeps an ordered list of stickers, draws them over the FrameLayout's children, and lets the
 * person select, drag, pinch-zoom, turn, tap, double-tap and delete them. onInterceptTouchEvent
 * claims a touch only when it lands on a sticker or on the delete control; onTouchEvent then runs
 * a small mode machine over the pointer events and reports each step to the
 * OnStickerOperationListener, which must be set before any sticker is touched or deselected.
 * handlingSticker is the selection shared by drawing, hit-testing and deletion.
 */
package mivevo.myapplication.newlib.com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import mivevo.myapplication.MainActivity;
import mivevo.myapplication.sticker.library.DrawableSticker;

/**
 * A FrameLayout that draws its children, then its text stickers over them. Touches on a text
 * sticker or on the selected one's delete control are handled here; all others go to the children.
 */
public class StickerView extends FrameLayout {
    /**
     * DELETE means the press began on the delete control; it is acted on only if the finger also
     * lifts there.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, DELETE = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Drawable deleteDrawable;
    /**
     * The selected sticker's matrix as it was at the press or at the second finger; moves rebuild
     * the matrix from this copy, so each step applies the whole gesture so far rather than a small
     * increment.
     */
    private final Matrix downMatrix = new Matrix();
    private final PointF zoomCenter = new PointF();
    private final int touchSlop;
    private Sticker handlingSticker, lastTapped;
    private OnStickerOperationListener onStickerOperationListener;
    private int mode = NONE;
    private float downX, downY, oldDistance, oldRotation;
    private boolean moved;
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_delete);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // List order is drawing order, so later stickers cover earlier ones.
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (handlingSticker == null) return;

        // The outline is the unturned box, scaled about the centre, then turned by the angle.
        PointF center = handlingSticker.getMappedCenter();
        // The outline is built from centre, scale and size rather than from getMappedBound,
        // because the mapped bound of a turned box is the larger axis-aligned box around it.
        float scale = handlingSticker.getCurrentScale();
        float halfWidth = handlingSticker.getWidth() * scale / 2, halfHeight = handlingSticker.getHeight() * scale / 2;
        RectF box = new RectF(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight);
        handlingSticker.drawOutline(canvas, handlingSticker.getCurrentAngle(), box, center.x, center.y, 0, 0);
        placeDeleteIcon().draw(canvas);
    }

    /**
     * The delete control, centred on the top-left corner of the selected sticker's outline.
     */
    private DrawableSticker placeDeleteIcon() {
        DrawableSticker icon = new DrawableSticker(deleteDrawable);
        float[] corner = {0, 0};
        handlingSticker.getMatrix().mapPoints(corner);
        // The icon's own box is moved so its centre lands on the mapped corner: a 48x48 icon for a
        // corner at (100, 60) is translated to (76, 36).
        icon.getMatrix().setTranslate(corner[0] - icon.getWidth() / 2f, corner[1] - icon.getHeight() / 2f);
        return icon;
    }

    private boolean onDeleteIcon(float x, float y) {
        if (handlingSticker == null) return false;
        RectF bound = placeDeleteIcon().getMappedBound();
        // DrawableSticker paints its drawable at 1 / scaleFactor of this box, about its centre.
        float halfWidth = bound.width() / MainActivity.scaleFactor / 2, halfHeight = bound.height() / MainActivity.scaleFactor / 2;
        return Math.abs(x - bound.centerX()) <= halfWidth && Math.abs(y - bound.centerY()) <= halfHeight;
    }

    private Sticker findSticker(float x, float y) {
        // The last one added is drawn on top, so it is found first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested; a true here sends the rest of the gesture to onTouchEvent,
        // and a false leaves the whole gesture to the children.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (onDeleteIcon(event.getX(), event.getY()) || findSticker(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // The control is tested before the stickers, so where it overlaps a sticker the
                // press counts as a delete.
                if (onDeleteIcon(downX, downY)) {
                    mode = DELETE;
                    return true;
                }
                Sticker sticker = findSticker(downX, downY);
                if (sticker == null) {
                    mode = NONE;
                    return super.onTouchEvent(event);
                }
                mode = DRAG;
                handlingSticker = sticker;
                downMatrix.set(sticker.getMatrix());
                invalidate();
                onStickerOperationListener.onTouch(sticker);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the step from one finger to two starts a zoom; a third finger, or a second
                // one during DELETE or NONE, is ignored.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    // The centre and matrix are fixed here, so the whole pinch scales and turns
                    // about where the sticker stood when it began.
                    zoomCenter.set(handlingSticker.getMappedCenter());
                    downMatrix.set(handlingSticker.getMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - downX, dy = event.getY() - downY;
                    // Until the finger has moved touchSlop pixels from the press nothing moves, so
                    // a shaky tap stays a tap; from (100, 100) to (103, 104) is a distance of 5.
                    if (!moved && Math.hypot(dx, dy) < touchSlop) break;
                    moved = true;
                    handlingSticker.getMatrix().set(downMatrix);
                    // dx and dy are measured from the press, not from the last event, which is why
                    // the matrix is reset to downMatrix first.
                    handlingSticker.getMatrix().postTranslate(dx, dy);
                    onStickerOperationListener.onDrag(handlingSticker);
                    invalidate();
                } else if (mode == ZOOM) {
                    // Fingers 200 px apart at the start and 300 px now give a scale of 1.5 over
                    // the saved matrix.
                    float scale = distance(event) / oldDistance;
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postScale(scale, scale, zoomCenter.x, zoomCenter.y);
                    // The turn is the change, since the pinch began, in the angle of the line from
                    // the first finger to the second.
                    handlingSticker.getMatrix().postRotate(rotation(event) - oldRotation, zoomCenter.x, zoomCenter.y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    // Lifting either finger ends the gesture for this view: with mode NONE the
                    // finger left on the screen moves nothing.
                    mode = NONE;
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && onDeleteIcon(event.getX(), event.getY())) {
                    removeCurrentSticker();
                } else if (mode == DRAG && moved) {
                    onStickerOperationListener.onStickerDragFinished(handlingSticker);
                } else if (mode == DRAG) {
                    onTap(handlingSticker, event.getEventTime());
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private void onTap(Sticker sticker, long time) {
        onStickerOperationListener.onStickerClicked(sticker);
        onStickerOperationListener.Ontap(sticker);
        // A second tap on the same sticker within the system double-tap timeout of the first is a
        // double tap; a tap on another sticker starts a new pair.
        if (sticker == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            onStickerOperationListener.onStickerDoubleTapped(sticker);
            onStickerOperationListener.onDoubletap(sticker);
            // Cleared so a third quick tap starts a new pair instead of counting as another double
            // tap.
            lastTapped = null;
        } else {
            lastTapped = sticker;
            lastTapTime = time;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * Adds the sticker at the centre of the view, unscaled and unturned, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // Uses the view's current size: a 300x100 sticker in a 1000x800 view is moved to (350,
        // 350).
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.placedWidth = sticker.getWidth();
        sticker.placedHeight = sticker.getHeight();
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Redraws a sticker whose size has changed, keeping its centre, scale and angle.
     */
    public void replace(Sticker sticker) {
        // Moving the box's origin by half the size change, before scale and angle apply, keeps
        // the mapped centre where it was.
        sticker.getMatrix().preTranslate((sticker.placedWidth - sticker.getWidth()) / 2f, (sticker.placedHeight - sticker.getHeight()) / 2f);
        sticker.placedWidth = sticker.getWidth();
        sticker.placedHeight = sticker.getHeight();
        invalidate();
    }

    /**
     * Deselects: no outline and no delete control.
     */
    public void removeAllline() {
        handlingSticker = null;
        invalidate();
        onStickerOperationListener.removeline();
    }

    public void removeCurrentSticker() {
        if (handlingSticker == null) return;
        Sticker sticker = handlingSticker;
        stickers.remove(sticker);
        handlingSticker = null;
        invalidate();
        // The listener hears after the list and selection are updated, so it sees the sticker
        // already gone.
        onStickerOperationListener.onStickerDeleted(sticker);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    public interface OnStickerOperationListener {
        void onStickerDeleted(Sticker sticker);

        void removeline();

        void onDrag(Sticker sticker);

        void onTouch(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onDoubletap(Sticker sticker);

        void Ontap(Sticker sticker);

        void onStickerClicked(Sticker sticker);
    }
}
