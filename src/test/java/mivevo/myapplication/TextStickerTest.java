/*
 * Robolectric tests, drawn with native graphics, that open the editor on a 600 x 600 blue photo
 * and drive the text sticker through its buttons, input dialog, panel tabs and touches. Most steps
 * go through type, which adds or edits a text and returns the selected TextSticker. Results are
 * checked two ways: by the sticker's getters and act's fields, and by rendering
 * MainActivity.textSticker into a bitmap and counting pixels near a colour inside the sticker's
 * mapped bound. Counting white pixels along the box's top and bottom edges tells whether the
 * selection outline is drawn.
 */
package mivevo.myapplication;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import mivevo.myapplication.newlib.com.xiaopo.flying.sticker.TextSticker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    /**
     * Blue keeps photo pixels out of the counts: against black (0,0,0) its blue channel differs by
     * 200, and against white its red differs by 255, both past the tolerance of 60.
     */
    private static final int PHOTO = Color.rgb(0, 0, 200);
    private MainActivity act;

    @Before
    public void setUp() {
        // Must run before addImage, which inserts into the media store that setUpDevice registers.
        TestSupport.setUpDevice();
        act = TestSupport.openEditor(TestSupport.addImage("Camera", "p.png", PHOTO, 600, 600));
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        // Runs the work the click posted to the main looper, so dialogs and panel changes are in
        // place before the next step.
        shadowOf(getMainLooper()).idle();
    }

    // Opens the input dialog with the button id, types text and presses OK.
    private TextSticker type(int button, String text) {
        click(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.okay).performClick();
        shadowOf(getMainLooper()).idle();
        // Relies on act.idT being the 1-based position of the selected text in textDrawArrayList;
        // textsMoveSwitchAndDelete expects idT 1 after the first text is tapped.
        return act.textDrawArrayList.get(act.idT - 1);
    }

    // Clicks item i of a RecyclerView, on its child view with id.
    private void clickItem(int list, int i, int id) {
        RecyclerView rv = (RecyclerView) act.findViewById(list);
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null; 1000 x 1000 leaves room for the low
        // positions used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id).performClick();
    }

    private void touch(int action, float... xy) {
        TestSupport.touch(MainActivity.textSticker, action, xy);
    }

    private static Bitmap render() {
        View v = MainActivity.textSticker;
        // Needs the view laid out with a nonzero size, since createBitmap rejects a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    // Pixels of b within r whose colour is within 60 of c on each channel.
    private static int count(Bitmap b, RectF r, int c) {
        int n = 0;
        // Bounds are clamped to the bitmap and compared as floats, so a rect from -5.5 to 10.2
        // scans x 0 to 10.
        for (int x = (int) Math.max(r.left, 0); x < Math.min(r.right, b.getWidth()); x++) {
            for (int y = (int) Math.max(r.top, 0); y < Math.min(r.bottom, b.getHeight()); y++) {
                int p = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(c)) < 60 && Math.abs(Color.green(p) - Color.green(c)) < 60
                        && Math.abs(Color.blue(p) - Color.blue(c)) < 60) n++;
            }
        }
        return n;
    }

    // The band of the unturned box's edge, where the outline is stroked.
    private static int outline(Bitmap b, TextSticker s) {
        // Each band is 6 pixels tall, centred on the edge, and reaches 3 pixels past each side: a
        // top at 100 gives rows 97 to 102.
        RectF r = s.getMappedBound();
        return count(b, new RectF(r.left - 3, r.top - 3, r.right + 3, r.top + 3), Color.WHITE)
                + count(b, new RectF(r.left - 3, r.bottom - 3, r.right + 3, r.bottom + 3), Color.WHITE);
    }

    @Test
    public void textButtonRejectsBlankThenAddsSelectedText() {
        click(R.id.btn_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText editText = (EditText) dialog.findViewById(R.id.edittext);
        // Whitespace only counts as blank: the dialog stays open with an error and no sticker is
        // added.
        editText.setText("  ");
        dialog.findViewById(R.id.okay).performClick();
        // String.valueOf turns a missing error into "null", so the check fails plainly.
        assertEquals(act.getString(R.string.et_error), String.valueOf(editText.getError()));
        assertTrue(dialog.isShowing());
        assertTrue(act.textDrawArrayList.isEmpty());

        editText.setText("Hello!");
        dialog.findViewById(R.id.okay).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, act.findViewById(R.id.textStickerOperationLayout).getVisibility());
        TextSticker s = act.textDrawArrayList.get(0);
        Bitmap b = render();
        assertTrue(count(b, s.getMappedBound(), Color.BLACK) > 30);
        assertTrue(outline(b, s) > 30);
    }

    @Test
    public void panelChangesSelectedTextAndDoneDeselects() {
        TextSticker s = type(R.id.btn_text, "Hello!");
        String[] fonts = act.getResources().getStringArray(R.array.FontFamily);
        // Position 1 of the font list, checked below as fonts[1] through getFontName.
        clickItem(R.id.rvListandFont, 1, R.id.textStyle);
        click(R.id.listTab);
        click(R.id.txtBold);
        click(R.id.txtShadow);
        click(R.id.txtUnderline);
        click(R.id.alignLeft);
        click(R.id.colorTab);
        clickItem(R.id.textColorGridRecyclerview, 2, R.id.colorimg);
        int red = Color.parseColor(Const.gridColor[2]);
        // The right half of the box: the delete control, also red, sits on its top-left corner.
        RectF right = s.getMappedBound();
        right.left = right.centerX();
        assertTrue(count(render(), right, red) > 30);
        ((SeekBar) act.findViewById(R.id.opacitySeekBar)).setProgress(100);
        assertEquals(0, count(render(), right, red));
        // Editing through keyBoardTab changes the same sticker rather than adding one, so the list
        // size stays 1.
        type(R.id.keyBoardTab, "Bye");
        assertEquals(fonts[1], s.getFontName());
        assertEquals("Bold", s.getStyle());
        assertTrue(s.getShadow() && s.getUnderLine());
        assertEquals(Layout.Alignment.ALIGN_NORMAL, s.getAlignment());
        assertEquals(red, s.getColor());
        assertEquals(100, s.getAlpha());
        assertEquals("Bye", s.getText());
        assertEquals(1, act.textDrawArrayList.size());

        click(R.id.doneTab);
        assertEquals(View.GONE, act.findViewById(R.id.textStickerOperationLayout).getVisibility());
        // Done hides the panel and drops the selection outline from the drawing.
        assertEquals(0, outline(render(), s));
    }

    @Test
    public void textsMoveSwitchAndDelete() {
        TextSticker first = type(R.id.btn_text, "One");
        // Applied to the first text while it is selected; the tap at moved later brings back
        // "Italic" as act.style.
        click(R.id.txtItalic);
        PointF c = first.getMappedCenter();
        touch(MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(MotionEvent.ACTION_MOVE, c.x - 150, c.y);
        touch(MotionEvent.ACTION_UP, c.x - 150, c.y);
        PointF moved = first.getMappedCenter();
        assertEquals(c.x - 150, moved.x, 1);
        // The fingers start 40 apart across and end 60 apart up and down, so the gesture should
        // scale by 60 / 40 = 1.5 and turn by 90 degrees.
        touch(MotionEvent.ACTION_DOWN, moved.x - 20, moved.y);
        // The pointer index 1 is packed into the action, so this is the second finger going down
        // while the first stays.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), moved.x - 20, moved.y, moved.x + 20, moved.y);
        touch(MotionEvent.ACTION_MOVE, moved.x, moved.y - 30, moved.x, moved.y + 30);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), moved.x, moved.y - 30, moved.x, moved.y + 30);
        // The second finger lifts first, then the first finger's UP ends the gesture.
        touch(MotionEvent.ACTION_UP, moved.x, moved.y - 30);
        assertEquals(1.5f, first.getCurrentScale(), 0.01f);
        assertEquals(90f, first.getCurrentAngle(), 0.5f);

        TextSticker second = type(R.id.addTextTab, "Two");
        // A newly added text starts with the style reset to "Normal".
        assertEquals("Normal", act.style);
        Bitmap b = render();
        assertTrue(count(b, first.getMappedBound(), Color.BLACK) > 30);
        assertTrue(count(b, second.getMappedBound(), Color.BLACK) > 30);

        // Tapping the first text's centre selects it again: idT becomes 1 and its style "Italic"
        // comes back.
        touch(MotionEvent.ACTION_DOWN, moved.x, moved.y);
        touch(MotionEvent.ACTION_UP, moved.x, moved.y);
        assertEquals(1, act.idT);
        assertEquals("Italic", act.style);
        type(R.id.keyBoardTab, "One more");
        // Changing the text keeps the centre and the 90 degree turn from the gesture.
        assertEquals(moved.x, first.getMappedCenter().x, 1);
        assertEquals(moved.y, first.getMappedCenter().y, 1);
        assertEquals(90f, first.getCurrentAngle(), 0.5f);

        float[] corner = {0, 0};
        // The sticker's own origin mapped through its matrix gives the turned box's top-left
        // corner on screen.
        first.getMatrix().mapPoints(corner);
        // A tap on that corner removes the first text, hides the panel and leaves the second
        // drawn.
        touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(MotionEvent.ACTION_UP, corner[0], corner[1]);
        assertEquals(View.GONE, act.findViewById(R.id.textStickerOperationLayout).getVisibility());
        b = render();
        assertEquals(0, count(b, first.getMappedBound(), Color.BLACK));
        assertTrue(count(b, second.getMappedBound(), Color.BLACK) > 30);
    }

    @Test
    public void saveHoldsTextWithoutOutline() {
        TextSticker s = type(R.id.btn_text, "Hello!");
        click(R.id.btn_save);
        // Const.storetime is read after the save, so the file name comes from that save.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + act.getString(R.string.app_name), "Img" + Const.storetime + ".png");
        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        assertTrue(count(saved, s.getMappedBound(), Color.BLACK) > 30);
        assertEquals(0, outline(saved, s));
        // After saving, the editor starts Saveimageview.
        assertEquals(Saveimageview.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
