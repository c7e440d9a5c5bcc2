package mivevo.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The person's photo beneath the frame: one finger drags it, two fingers pinch-zoom it.
 */
public class Zoonimageview extends ImageView {
    /**
     * NONE ignores moves, DRAG follows one finger, and ZOOM scales from the pinch start.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final Matrix matrix = new Matrix();
    /**
     * The matrix at the pinch start. Each move scales it afresh, so the steps do not compound.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF last = new PointF();
    private final PointF mid = new PointF();
    private float startDist;
    private int mode = NONE;
    private Bitmap bitmap;
    // A new photo waits here until the frame area has a size.
    private boolean fitPending;
    private RelativeLayout frameLayout, userLayout;

    public Zoonimageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    /** The frame area: a new photo fills it and is centred in it. */
    public void setimg(RelativeLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /** The photo's own layout, redrawn when the photo moves, zooms or flips. */
    public void setrel(RelativeLayout userLayout) {
        this.userLayout = userLayout;
    }

    /**
     * The bottom panel is laid out after the frame area in each layout pass, so a new photo that
     * came before the frame area had a size is fitted then.
     */
    public void leftrightrel(RelativeLayout bottomLayout) {
        bottomLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Runs only while fit has found the frame area unsized.
                if (fitPending) fit();
            }
        });
    }

    /**
     * A bitmap of another size is a new photo and is fitted anew; one of the same size (a
     * filtered copy) keeps the current place and zoom.
     */
    public void setImageBt(Bitmap bt) {
        // A different photo of exactly the same size also keeps the current place and zoom.
        boolean newPhoto = bitmap == null || bitmap.getWidth() != bt.getWidth()
                || bitmap.getHeight() != bt.getHeight();
        bitmap = bt;
        setImageBitmap(bt);
        if (newPhoto) fit();
    }

    /** Mirrors the photo about its centre. */
    public void flipHorizontal() {
        // The photo's centre in view coordinates, so the mirror leaves the photo where it is on
        // screen.
        float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(centre);
        matrix.postScale(-1, 1, centre[0], centre[1]);
        apply();
    }

    // Scales the photo to fill the frame area and centres it there.
    private void fit() {
        int w = frameLayout.getWidth(), h = frameLayout.getHeight();
        // Before layout the area is 0 x 0; the bottom panel's listener tries again.
        fitPending = w == 0 || h == 0;
        if (fitPending) return;
        // The larger ratio covers the area and crops the rest. An area of 1000 x 800 and a photo
        // of 2000 x 1000 give 0.8: the photo becomes 1600 x 800, shifted -300 px across.
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        apply();
    }

    private void apply() {
        setImageMatrix(matrix);
        // setrel and setimg must both have run before the first photo arrives.
        userLayout.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDist = distance(event);
                // Fingers closer than 10 px apart stay in DRAG, which keeps the ratio off a tiny
                // divisor.
                if (startDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                } else if (mode == ZOOM) {
                    // The ratio is to the pinch start: 200 px grown to 300 px gives 1.5x about the
                    // first midpoint.
                    float scale = distance(event) / startDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                apply();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays carries on dragging from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stay), event.getY(stay));
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
