/*
 * Robolectric tests of the photo editor, each driving real activities built one after another: a
 * photo is placed with TestSupport.addImage, then the editor is opened either through the gallery
 * and frame picker or directly with TestSupport.openEditor. Results between screens are passed by
 * hand: the started intent is read from the activity's shadow, the next activity is built from it,
 * and receiveResult hands the child's result code and intent back to the editor. Which frame is
 * showing is judged by one pixel compared against the decoded asset. Static state in Const and
 * MainActivity is read right after each action.
 */
package mivevo.myapplication;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.wheelpicker.Frameadapter_horizontal;

import static mivevo.myapplication.TestSupport.addImage;
import static mivevo.myapplication.TestSupport.idle;
import static mivevo.myapplication.TestSupport.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Runs before every test, so each test starts from the device TestSupport.setUpDevice prepares
     * and adds its own images on top.
     */
    @Before
    public void setUp() {
        TestSupport.setUpDevice();
    }

    /**
     * Returns the bitmap an ImageView currently displays; the casts throw ClassCastException if
     * the view is not an ImageView or its drawable is not a BitmapDrawable.
     */
    static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * Pixel (5, 5) of the frame overlay lies in the frame's border, so its colour identifies which
     * frame asset is on screen.
     */
    static int frameColour(MainActivity editor) {
        return shown(editor.findViewById(R.id.frameimageview)).getPixel(5, 5);
    }

    /**
     * Decodes the asset from frame_original through the editor's own loader and reads the same
     * pixel, so two frames with equal colours at (5, 5) could not be told apart by these tests.
     */
    static int assetFrameColour(String name) {
        return MainActivity.getbitmapfromsticker(RuntimeEnvironment.getApplication(), "frame_original/" + name).getPixel(5, 5);
    }

    /**
     * findViewHolderForAdapterPosition returns null for an item not laid out, so the position must
     * already be on screen or this throws NullPointerException.
     */
    static void tap(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    /**
     * The same RecyclerView shows frames at first and filter previews after btn_filter, so callers
     * pass imgeViewGrid or recycleImage to match what it holds.
     */
    static RecyclerView strip(MainActivity editor) {
        return (RecyclerView) editor.findViewById(R.id.filter_recycleview);
    }

    @Test
    public void pickedPhotoOpensInsideThePickedFrameFittedToTheScreen() {
        String photo = addImage("Holiday", "a.png", Color.BLUE, 400, 300);
        GalleryView gallery = GalleryTest.startFromLauncher();
        GalleryTest.openAlbum(gallery, 0).getChildAt(0).findViewById(R.id.albumimages).performClick();
        Intent toPicker = shadowOf(gallery).getNextStartedActivity();
        // The gallery hands the picked file's path on under the "picture" extra, and it must equal
        // the path addImage returned.
        assertEquals(photo, toPicker.getStringExtra("picture"));
        FramePicker picker = Robolectric.buildActivity(FramePicker.class, toPicker).setup().get();
        idle();
        tap((RecyclerView) picker.findViewById(R.id.framepicker_list), 1, R.id.imgeViewGrid);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals(assetFrameColour("frame2.png"), frameColour(editor));
        assertEquals(400, shown(editor.findViewById(R.id.touchimg)).getWidth());
        View card = editor.findViewById(R.id.frame_rel);
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        assertTrue(card.getTranslationX() >= 0);
        assertTrue(card.getTranslationX() + 600 * card.getScaleX() <= screenWidth);
    }

    @Test
    public void bigPhotoIsHalvedUntilItFits() {
        // A 3400 px wide photo must end up 850 wide, that is halved twice: 3400 to 1700 to 850.
        MainActivity editor = openEditor(addImage("Holiday", "big.png", Color.BLUE, 3400, 100));
        assertEquals(850, editor.userbt.getWidth());
    }

    @Test
    public void frameStripSwapsTheFrameInPlace() {
        MainActivity editor = openEditor(addImage("Holiday", "a.png", Color.BLUE, 400, 300));
        // Strip position 2 must replace the frame with frame3.png on the same editor, without
        // another activity.
        tap(strip(editor), 2, R.id.imgeViewGrid);
        assertEquals(assetFrameColour("frame3.png"), frameColour(editor));
    }

    @Test
    public void moreFramesReturnsTheChosenFrame() {
        MainActivity editor = openEditor(addImage("Holiday", "a.png", Color.BLUE, 400, 300));
        editor.findViewById(R.id.downloadbtn).performClick();
        // More frames is started for a result with request code 12; the picker is then built from
        // exactly that intent.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        FramePicker picker = Robolectric.buildActivity(FramePicker.class, request.intent).setup().get();
        idle();
        tap((RecyclerView) picker.findViewById(R.id.framepicker_list), 1, R.id.imgeViewGrid);
        // In this mode a pick finishes the picker and returns a result instead of starting an
        // editor.
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(assetFrameColour("frame2.png"), frameColour(editor));
    }

    @Test
    public void filterRunsThroughGpuImageAndOriginalRestoresThePhoto() {
        MainActivity editor = openEditor(addImage("Holiday", "a.png", Color.BLUE, 400, 300));
        editor.findViewById(R.id.btn_filter).performClick();
        idle();
        View photo = editor.findViewById(R.id.touchimg);
        // Filter position 1 must set Const.selection to 1 and show a different bitmap of the same
        // 400 px width than userbt.
        tap(strip(editor), 1, R.id.recycleImage);
        assertEquals(1, Const.selection);
        assertNotSame(editor.userbt, shown(photo));
        assertEquals(400, shown(photo).getWidth());
        tap(strip(editor), 0, R.id.recycleImage);
        // assertSame requires Original to put back the stored userbt object itself, not a copy or
        // a recomputed bitmap.
        assertSame(editor.userbt, shown(photo));
    }

    @Test
    public void galleryButtonReplacesThePhotoAndResetsTheFilter() {
        MainActivity editor = openEditor(addImage("Holiday", "a.png", Color.BLUE, 400, 300));
        // b.png goes into a second album, which the gallery below lists at position 1.
        addImage("More", "b.png", Color.YELLOW, 200, 100);
        editor.findViewById(R.id.btn_filter).performClick();
        idle();
        tap(strip(editor), 1, R.id.recycleImage);
        editor.findViewById(R.id.btn_galary).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery is started for a result with request code 1.
        assertEquals(1, request.requestCode);
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class, request.intent).setup().get();
        idle();
        GalleryTest.openAlbum(gallery, 1).getChildAt(0).findViewById(R.id.albumimages).performClick();
        assertTrue(gallery.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // After a filter had been applied, the new 200 px photo must show, Const.selection drop
        // back to 0 and the strip return to the frame adapter.
        assertEquals(200, shown(editor.findViewById(R.id.touchimg)).getWidth());
        assertEquals(0, Const.selection);
        assertTrue(strip(editor).getAdapter() instanceof Frameadapter_horizontal);
    }

    @Test
    public void arrowCollapsesAndExpandsTheBottomPanel() {
        MainActivity editor = openEditor(addImage("Holiday", "a.png", Color.BLUE, 400, 300));
        View panel = editor.findViewById(R.id.bottmomlayout);
        float open = MainActivity.scaleFactor;
        editor.findViewById(R.id.btn_arrow).performClick();
        // idleFor runs posted and delayed work of up to one second, so the collapse has finished
        // before the panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("up", editor.findViewById(R.id.img_arrow).getTag());
        // Collapsing must enlarge scaleFactor, and expanding must bring it back to within 0.0001
        // of the value before.
        assertTrue(MainActivity.scaleFactor > open);
        editor.findViewById(R.id.btn_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(open, MainActivity.scaleFactor, 0.0001f);
    }

    @Test
    public void saveWritesThePictureAndShowsIt() {
        MainActivity editor = openEditor(addImage("Holiday", "a.png", Color.BLUE, 400, 300));
        editor.findViewById(R.id.btn_save).performClick();
        // The file name comes from Const.storetime, so it can only be built after the save; the
        // folder is named after the app under external storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + editor.getString(R.string.app_name),
                "Img" + Const.storetime + ".png");
        assertTrue(file.exists());
        Saveimageview saved = Robolectric.buildActivity(Saveimageview.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        Bitmap picture = shown(saved.findViewById(R.id.saved_image));
        // The saved picture takes the frame's 600 by 800 size, not the 400 by 300 photo's.
        assertEquals(600, picture.getWidth());
        assertEquals(800, picture.getHeight());
        // The frame's border.
        int pixel = picture.getPixel(5, 5), frame = assetFrameColour("frame1.png");
        // Red and green may differ from frame1's by less than 20 in sum rather than match exactly;
        // blue is not compared.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(frame)) + Math.abs(Color.green(pixel) - Color.green(frame)) < 20);
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        MainActivity editor = openEditor(addImage("Holiday", "a.png", Color.BLUE, 400, 300));
        // A plain file where the pictures' folder belongs, so the picture cannot be written.
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        // mkdirs on the parent lets createNewFile succeed, and its true result shows no such file
        // or folder existed before.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.btn_save).performClick();
        // A failed write must show the save_failed toast and leave the editor without starting the
        // viewer.
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeDiscarding() {
        // The back button and onBackPressed each open a confirmation dialog; getLatestDialog is
        // read again each time so the second click goes to the newer one. Negative keeps the
        // editor open, positive finishes it.
        MainActivity editor = openEditor(addImage("Holiday", "a.png", Color.BLUE, 400, 300));
        editor.findViewById(R.id.btn_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }
}
