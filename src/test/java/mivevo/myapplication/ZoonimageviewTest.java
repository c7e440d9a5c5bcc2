/*
 * Robolectric tests of the photo in the frame area, using a 300 x 200 red image. Touches go to the
 * area view save_rel, and each result is read by mapping the photo drawable's bounds through
 * photo's image matrix (shown). The tests check that a new photo covers and centres on the frame,
 * that a drag moves it by exactly the finger's travel, that a pinch scales about the fingers'
 * midpoint, that flip mirrors in place and a second flip undoes it, and that applying a filter
 * swaps the bitmap without moving it.
 */
package mivevo.myapplication;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoonimageviewTest {
    private MainActivity act;
    private Zoonimageview photo;
    private ViewGroup area;

    @Before
    public void open() {
        TestSupport.setUpDevice();
        act = TestSupport.openEditor(TestSupport.addImage("Camera", "p.png", Color.RED, 300, 200));
        photo = act.findViewById(R.id.touchimg);
        area = act.findViewById(R.id.save_rel);
    }

    // Where the photo lies, in the frame area's (unscaled) coordinates.
    private RectF shown() {
        RectF r = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(r);
        return r;
    }

    private void touch(int action, float... xy) {
        // Touches go to the frame area, not to the photo view.
        TestSupport.touch(area, action, xy);
    }

    private void drag(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    @Test
    public void newPhotoFillsFrameAndADragMovesIt() {
        int w = area.getWidth(), h = area.getHeight();
        RectF r = shown();
        // Covers both axes within half a pixel, so the frame shows no uncovered edge.
        assertTrue(w > 0 && r.left <= 0.5f && r.top <= 0.5f && r.right >= w - 0.5f && r.bottom >= h - 0.5f);
        assertEquals(w / 2f, r.centerX(), 0.5f);
        assertEquals(h / 2f, r.centerY(), 0.5f);
        drag(40, -30);
        RectF m = shown();
        // A drag of (40, -30) shifts the photo by exactly that amount.
        assertEquals(r.left + 40, m.left, 0.01f);
        assertEquals(r.top - 30, m.top, 0.01f);
    }

    @Test
    public void pinchZoomsAboutTheFingers() {
        RectF r = shown();
        // The fingers at x 100 and 300 have their midpoint at 200; spreading them to 0 and 400
        // doubles the gap, so the scale is 2 about x 200.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 300, 200);
        touch(MotionEvent.ACTION_MOVE, 0, 200, 400, 200);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 200, 400, 200);
        touch(MotionEvent.ACTION_UP, 0, 200);
        RectF m = shown();
        assertEquals(r.width() * 2, m.width(), 0.01f);
        // The point at x 200 stays put: a left edge at -50 goes to 200 - 250 * 2 = -300.
        assertEquals(200 - (200 - r.left) * 2, m.left, 0.01f);
    }

    @Test
    public void flipMirrorsAndASecondFlipRestores() {
        // Moves the photo off-centre first, so keeping the centre X through the flip is a real
        // check.
        drag(40, 0);
        float[] before = new float[9], v = new float[9];
        photo.getImageMatrix().getValues(before);
        RectF r = shown();
        View flip = act.findViewById(R.id.btn_flip);
        flip.performClick();
        photo.getImageMatrix().getValues(v);
        // Entry 0 of the matrix values is the x scale; the flip negates it.
        assertEquals(-before[0], v[0], 1e-4f);
        assertEquals(r.centerX(), shown().centerX(), 0.01f);
        flip.performClick();
        photo.getImageMatrix().getValues(v);
        // Two flips restore every matrix value to within 1e-3.
        assertArrayEquals(before, v, 1e-3f);
    }

    @Test
    public void filterResultKeepsThePlace() {
        drag(25, 35);
        RectF r = shown();
        BitmapDrawable old = (BitmapDrawable) photo.getDrawable();
        act.findViewById(R.id.btn_filter).performClick();
        RecyclerView strip = act.findViewById(R.id.filter_recycleview);
        // Lets the filter strip fill its rows before position 1 is clicked.
        shadowOf(getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycleImage).performClick();
        assertNotSame(old.getBitmap(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // The photo's place on screen is unchanged after the filter.
        assertEquals(r, shown());
    }
}
