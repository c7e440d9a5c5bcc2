// Stand-in for the device's media store (content://media), which Robolectric does not serve: an
// SQLite images table (_id, _data, bucket_id, bucket_display_name, datetaken, date_added), one
// bucket per folder, answering the queries the app makes and serving each image's file.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER)");
        return true;
    }

    /**
     * Only the external images table is served: content://media/external/images/media[/id].
     */
    private boolean isImages(Uri uri) {
        return uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
    }

    private boolean hasId(Uri uri) {
        return !uri.getPath().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
    }

    /**
     * Adds the file named by _data, as the media scanner does: its folder is its bucket, and both
     * dates default to the file's time.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString("_data"));
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("bucket_id")) {
            row.put("bucket_id", file.getParentFile().getAbsolutePath().toLowerCase().hashCode());
            row.put("bucket_display_name", file.getParentFile().getName());
        }
        if (!row.containsKey("datetaken")) row.put("datetaken", file.lastModified());
        if (!row.containsKey("date_added")) row.put("date_added", file.lastModified() / 1000);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, row));
    }

    /**
     * The selection goes into a WHERE clause in parentheses, as the device's media store puts it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isImages(uri)) return null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("images");
        if (hasId(uri)) {
            builder.appendWhere("_id = ?");
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = String.valueOf(ContentUris.parseId(uri));
            if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            selectionArgs = args;
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only a single id is deleted and the selection is ignored, unlike the device's media
        // store, which also deletes by selection.
        if (!isImages(uri) || !hasId(uri)) return 0;
        return db.delete("images", "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing changes, unlike the device's media store, which updates matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
