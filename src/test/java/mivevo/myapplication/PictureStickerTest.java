/*
 * Robolectric tests of stickers in the editor: each test opens the editor on a 300 by 400 photo
 * and presses the sticker button first. Stickers become children of rel_frame,
 * MainActivity.mCurrentView holds the selected one, and sticker_opt's visibility shows whether one
 * is selected. Touches are sent to rel_frame through TestSupport.touch; what a sticker shows is
 * checked by drawing it into a bitmap and locating its pure red and blue pixels, which gives its
 * box, its orientation and its marks.
 */
package mivevo.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.sticker.library.StickerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.StandInDevice;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureStickerTest {
    /**
     * Editor opened by open() before each test, used by the helpers below.
     */
    MainActivity a;

    @Before
    public void open() {
        TestSupport.setUpDevice();
        a = TestSupport.openEditor(TestSupport.addImage("Camera", "p.png", Color.GREEN, 300, 400));
        a.findViewById(R.id.btn_sticker).performClick();
        TestSupport.idle();
    }

    @Test
    public void stripTapAddsSelectedStickerThatDragsAndDeletes() {
        // Strip position 0 must add a sticker as the last child of rel_frame, select it and show
        // the panel.
        tapStrip(0);
        StickerView s = MainActivity.mCurrentView;
        assertSame(s, a.rel_frame.getChildAt(a.rel_frame.getChildCount() - 1));
        assertEquals(View.VISIBLE, a.sticker_opt.getVisibility());
        float x = a.rel_frame.getWidth() / 2f, y = a.rel_frame.getHeight() / 2f, d = 0.6f * x;
        // Dragging from the centre by 0.6 of half the width moves the sticker right, so a tap at
        // the old centre hits nothing and deselects, while a tap at the new spot selects the same
        // sticker again.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + d, y);
        touch(MotionEvent.ACTION_UP, x + d, y);
        tap(x, y);
        assertEquals(View.INVISIBLE, a.sticker_opt.getVisibility());
        tap(x + d, y);
        assertSame(s, MainActivity.mCurrentView);
        assertEquals(View.VISIBLE, a.sticker_opt.getVisibility());
        // Delete must take the sticker out of rel_frame and hide the panel.
        a.btn_delete.performClick();
        assertEquals(-1, a.rel_frame.indexOfChild(s));
        assertEquals(View.INVISIBLE, a.sticker_opt.getVisibility());
    }

    @Test
    public void stickerActivityPickAddsThatStripSticker() {
        // A second pick, after the editor came back to the front, adds one sticker too.
        for (int pick = 1; pick <= 2; pick++) {
            // Each round picks strip item 2 in StickerActivity, which must finish; the editor is
            // then resumed by hand and must hold exactly pick stickers, one more per round.
            a.findViewById(R.id.downloadbtn).performClick();
            StickerActivity picker = Robolectric.buildActivity(StickerActivity.class,
                    shadowOf(a).getNextStartedActivity()).setup().get();
            TestSupport.idle();
            ((RecyclerView) picker.findViewById(R.id.sticker_list)).findViewHolderForAdapterPosition(2)
                    .itemView.findViewById(R.id.sticker_img).performClick();
            assertTrue(picker.isFinishing());
            TestSupport.idle();
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
            assertEquals(pick, a.mViews.size());
        }
        StickerView picked = MainActivity.mCurrentView;
        assertSame(picked, a.rel_frame.getChildAt(a.rel_frame.getChildCount() - 1));
        assertEquals(View.VISIBLE, a.sticker_opt.getVisibility());
        // Adding strip sticker 2 directly and closing the panel must draw pixel for pixel the same
        // as the sticker picked through StickerActivity.
        tapStrip(2);
        a.btn_sticker_arrow.performClick();
        assertTrue(render(picked).sameAs(render(MainActivity.mCurrentView)));
    }

    @Test
    public void galleryStickerPanelActsOnIt() throws Exception {
        // A 200 by 100 blue picture with a red 100 by 50 top-left quarter: where the red lies
        // shows flips and turns, and the 2:1 box shows the size ratio.
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, 100, 50);
        c.drawColor(Color.RED);
        // Written under the cache's Stickers folder and added to the device, it is picked below
        // from gallery album 1.
        File f = new File(a.getCacheDir(), "Stickers/s.png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StandInDevice.addImage(f);
        a.findViewById(R.id.right_btn).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class, pick).setup().get();
        TestSupport.idle();
        GalleryTest.openAlbum(gallery, 1).getChildAt(0).findViewById(R.id.albumimages).performClick();
        assertTrue(gallery.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        TestSupport.idle();
        StickerView s = MainActivity.mCurrentView;
        assertSame(s, a.rel_frame.getChildAt(a.rel_frame.getChildCount() - 1));
        // Two seek bars are expected; the checks below use bar 0 for opacity and bar 1 for shadow.
        assertEquals(2, seekBars(a.seekbarlayout, new ArrayList<>()).size());

        // No marks after the close arrow; a tap selects it again with its marks at the corner.
        a.btn_sticker_arrow.performClick();
        assertEquals(View.INVISIBLE, a.sticker_opt.getVisibility());
        int[] r = box(render(s));
        // The box must keep the picture's 2:1 ratio within 0.1, and two pixels above-left of it
        // must be transparent, with no marks drawn.
        assertEquals(2f, (r[2] - r[0]) / (float) (r[3] - r[1]), 0.1f);
        assertEquals(0, Color.alpha(render(s).getPixel(r[0] - 2, r[1] - 2)));
        tap((r[0] + r[2]) / 2f, (r[1] + r[3]) / 2f);
        assertEquals(View.VISIBLE, a.sticker_opt.getVisibility());
        assertNotEquals(0, Color.alpha(render(s).getPixel(r[0] - 2, r[1] - 2)));
        ArrayList<SeekBar> bars = seekBars(a.seekbarlayout, new ArrayList<>());

        bars.get(1).setProgress(20);
        // Shadow at progress 20 must paint beyond the bottom-right corner, and progress 0 must
        // remove it.
        assertNotEquals(0, Color.alpha(render(s).getPixel(r[2] + 5, r[3] + 5)));
        bars.get(1).setProgress(0);
        assertEquals(0, Color.alpha(render(s).getPixel(r[2] + 5, r[3] + 5)));
        // Touching it again reopens the panel, and the shadow stays off.
        tap((r[0] + r[2]) / 2f, (r[1] + r[3]) / 2f);
        assertEquals(0, Color.alpha(render(s).getPixel(r[2] + 5, r[3] + 5)));
        bars = seekBars(a.seekbarlayout, new ArrayList<>());
        // Reopening the panel must show the shadow bar at 0, matching the sticker.
        assertEquals(0, bars.get(1).getProgress());
        bars.get(0).setProgress(100);
        // Opacity progress 100 must give the centre an alpha of 100, within 2.
        assertEquals(100, Color.alpha(render(s).getPixel((r[0] + r[2]) / 2, (r[1] + r[3]) / 2)), 2);

        // Red starts top left (0); a horizontal flip moves it top right (1), a vertical flip
        // bottom right (3), and a clockwise quarter turn bottom left (2).
        assertEquals(0, redQuadrant(s));
        a.btn_fliph.performClick();
        assertEquals(1, redQuadrant(s));
        a.btn_flipv.performClick();
        assertEquals(3, redQuadrant(s));
        a.btn_rotate.performClick();
        assertEquals(2, redQuadrant(s));
        int[] q = box(render(s)); // the outline now covers the edges
        // After the quarter turn the box's width and height must swap, each within 8 px.
        assertEquals(r[3] - r[1], q[2] - q[0], 8);
        assertEquals(r[2] - r[0], q[3] - q[1], 8);

        // Pinch open to 1.5 times the finger spacing about the centre.
        float x = (q[0] + q[2]) / 2f, y = (q[1] + q[3]) / 2f;
        // The pointer index 1, shifted into the action's index bits, marks the second finger's
        // down and up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, x - 20, y);
        touch(MotionEvent.ACTION_POINTER_DOWN | second, x - 20, y, x + 20, y);
        touch(MotionEvent.ACTION_MOVE, x - 30, y, x + 30, y);
        touch(MotionEvent.ACTION_POINTER_UP | second, x - 30, y, x + 30, y);
        touch(MotionEvent.ACTION_UP, x - 30, y);
        int[] z = box(render(s));
        // The fingers start 40 px apart and end 60 apart, so the height must grow 1.5 times,
        // within 4 px.
        assertEquals(1.5f * (q[3] - q[1]), z[3] - z[1], 4);

        // The delete control went with the picture's own top-left corner, now at bottom left.
        tap(z[0], z[3]);
        assertEquals(-1, a.rel_frame.indexOfChild(s));
        assertEquals(View.INVISIBLE, a.sticker_opt.getVisibility());
    }

    private void tapStrip(int pos) {
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.filter_recycleview);
        strip.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.sticker_img).performClick();
        TestSupport.idle();
    }

    /**
     * A down and up at one point with nothing between, which the stickers take as a tap.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * xy holds x, y pairs, one per pointer.
     */
    private void touch(int action, float... xy) {
        TestSupport.touch(a.rel_frame, action, xy);
    }

    private static Bitmap render(View v) {
        // Zero width or height makes createBitmap throw IllegalArgumentException, so the view must
        // be laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Bounds {left, top, right, bottom} of the red and blue pixels. */
    private static int[] box(Bitmap b) {
        // Starts inverted (left at the width, top at the height, right and bottom at 0) so the
        // first coloured pixel sets all four; with none found it stays inverted. Right and bottom
        // are inclusive.
        int[] r = {b.getWidth(), b.getHeight(), 0, 0};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (color(b.getPixel(x, y)) != 0) {
                    r[0] = Math.min(r[0], x);
                    r[1] = Math.min(r[1], y);
                    r[2] = Math.max(r[2], x);
                    r[3] = Math.max(r[3], y);
                }
            }
        }
        return r;
    }

    /** 1 for red, 2 for blue, 0 otherwise. */
    private static int color(int c) {
        // Pixels below alpha 50 or with green above 20 count as neither colour, so only near-pure
        // red or blue is counted.
        if (Color.alpha(c) < 50 || Color.green(c) > 20) return 0;
        return Color.red(c) > 230 && Color.blue(c) < 20 ? 1 : Color.blue(c) > 230 && Color.red(c) < 20 ? 2 : 0;
    }

    /** Quadrant of the red part: 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
    private static int redQuadrant(StickerView s) {
        Bitmap b = render(s);
        int[] r = box(b);
        for (int i = 0; i < 4; i++) {
            // Samples the quarter points of the box: i % 2 picks x at 1/4 or 3/4 of the width, i /
            // 2 picks y the same way; for i = 3 that is left + 3w/4, top + 3h/4.
            int x = r[0] + (r[2] - r[0]) * (1 + 2 * (i % 2)) / 4, y = r[1] + (r[3] - r[1]) * (1 + 2 * (i / 2)) / 4;
            if (color(b.getPixel(x, y)) == 1) return i;
        }
        return -1;
    }

    /**
     * Depth-first walk that collects every SeekBar under v into out in layout order and returns
     * out.
     */
    private static ArrayList<SeekBar> seekBars(View v, ArrayList<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            seekBars(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
