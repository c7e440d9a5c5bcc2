/*
 * Robolectric tests of the gallery: the album list with counts, an album's image grid and the way
 * back, long-press delete, and the storage permission prompt. Each test adds images first, then
 * starts the gallery the way the app does, from the launcher's started intent. The static helpers
 * startFromLauncher, albums and openAlbum are also used by EditorTest and PictureStickerTest to
 * reach a photo from the launcher.
 */
package mivevo.myapplication;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import mivevo.myapplication.Galary.GalleryView;

import static mivevo.myapplication.TestSupport.addImage;
import static mivevo.myapplication.TestSupport.idle;
import static mivevo.myapplication.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    @Before
    public void setUp() {
        // Runs before every test so each starts from the device TestSupport.setUpDevice prepares.
        TestSupport.setUpDevice();
    }

    static GalleryView startFromLauncher() {
        // The launcher must start the gallery and finish itself; the gallery is built from that
        // exact intent so it gets whatever extras the launcher put in.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class, next).setup().get();
        idle();
        return gallery;
    }

    static ListView albums(GalleryView gallery) {
        return (ListView) gallery.findViewById(R.id.bucketList);
    }

    static RecyclerView openAlbum(GalleryView gallery, int position) {
        // performItemClick needs the row's view, so the position must be a row already laid out;
        // the position is passed as the row id too.
        ListView list = albums(gallery);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return (RecyclerView) gallery.findViewById(R.id.gridbucket);
    }

    @Test
    public void launcherListsAlbumsWithTheirCounts() {
        // Two images in Holiday and one in Pets must give two rows in that order, each count in
        // parentheses. getChildCount counts laid-out rows, which here is every album.
        addImage("Holiday", "a.png", Color.RED, 40, 30);
        addImage("Holiday", "b.png", Color.GREEN, 40, 30);
        addImage("Pets", "c.png", Color.BLUE, 40, 30);
        ListView list = albums(startFromLauncher());
        assertEquals(2, list.getChildCount());
        assertEquals("Holiday", ((TextView) list.getChildAt(0).findViewById(R.id.bucketName)).getText().toString());
        assertEquals("(2)", ((TextView) list.getChildAt(0).findViewById(R.id.imageCount)).getText().toString());
        assertEquals("Pets", ((TextView) list.getChildAt(1).findViewById(R.id.bucketName)).getText().toString());
        assertEquals("(1)", ((TextView) list.getChildAt(1).findViewById(R.id.imageCount)).getText().toString());
    }

    @Test
    public void albumOpensItsGridAndBackReturnsToTheList() {
        addImage("Holiday", "a.png", Color.RED, 40, 30);
        addImage("Holiday", "b.png", Color.GREEN, 40, 30);
        GalleryView gallery = startFromLauncher();
        TextView title = (TextView) gallery.findViewById(R.id.foldername);
        assertEquals(2, openAlbum(gallery, 0).getChildCount());
        assertEquals("Holiday", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        gallery.findViewById(R.id.btn_back).performClick();
        idle();
        assertEquals(1, albums(gallery).getChildCount());
        assertEquals(View.INVISIBLE, title.getVisibility());
        openAlbum(gallery, 0);
        gallery.onBackPressed();
        idle();
        assertEquals(1, albums(gallery).getChildCount());
        assertTrue(!gallery.isFinishing());
    }

    @Test
    public void longPressDeletesThePressedImageAndOpensNothing() {
        // The grid shows the newest first: new.png, mid.png, then old.png.
        addImage("Holiday", "old.png", Color.RED, 40, 30);
        addImage("Holiday", "mid.png", Color.GREEN, 40, 30);
        addImage("Holiday", "new.png", Color.BLUE, 40, 30);
        GalleryView gallery = startFromLauncher();
        RecyclerView grid = openAlbum(gallery, 0);
        // Child 1 of the grid is mid.png, given the newest-first order.
        View pressed = grid.getChildAt(1).findViewById(R.id.albumimages);
        touch(pressed, MotionEvent.ACTION_DOWN, 10, 10);
        // Holding one second between down and up makes the touch a long press rather than a tap,
        // so nothing is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(pressed, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(2, grid.getChildCount());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, "_data");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertTrue(cursor.getString(0).endsWith("new.png"));
        cursor.moveToNext();
        assertTrue(cursor.getString(0).endsWith("old.png"));
    }

    @Test
    public void refusedPermissionIsAskedForAgain() {
        // Read permission is refused before the gallery starts, so it must request storage
        // permissions at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class,
                new Intent().putExtra("fromsticker", 0)).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The editor saves to shared storage, which needs the write permission too.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
        // A denial is fed in by hand with request code 1; the dialog's positive button must ask
        // again, seen as a new PermissionsRequest object.
        gallery.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(request, shadow.getLastRequestedPermission());
    }
}
