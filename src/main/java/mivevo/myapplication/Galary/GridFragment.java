/*
 * Shows the images of one media-store folder as a three-column grid of square thumbnails.
 * newInstance records the folder's bucket id, onCreateView loads that folder's image Uris through
 * get and hands them to the RecyclerGridView adapter, and GridSpacingItemDecoration spaces the
 * cells. A tap hands the image's file path back to the calling activity or opens FramePicker,
 * depending on GalleryView's mode, and a long press deletes the image from the media store and
 * from the shared list.
 */
package mivevo.myapplication.Galary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import mivevo.myapplication.Const;
import mivevo.myapplication.FramePicker;
import mivevo.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends Fragment {
    GridLayoutManager gridLayoutManager;
    RecyclerView grid;
    /**
     * Bucket id of the folder shown; it is set by newInstance and used as the filter by both
     * queries in this class.
     */
    int pos;
    /**
     * Image Uris in grid order; the adapter reads it and long press removes from it, so it has to
     * stay in step with the query's order.
     */
    List<Uri> result;
    int width;
    @Override
    public void onResume() {
        super.onResume();
    }

    public static GridFragment newInstance(int pos) {
        GridFragment fragment = new GridFragment();
        fragment.pos = pos;
        return fragment;
    }

    /**
     * Returns content Uris for the images in bucket index whose date taken is not negative, newest
     * added first; null if the resolver returns no cursor, an empty list if no rows match.
     */
    public static List<Uri> get(Context context, int index) {
        Cursor cursor;
        List<Uri> result = null;

        Uri baseUri = Uri.parse("content://media/external/images/media");
        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                        MediaStore.Images.ImageColumns.DATE_ADDED,
                        MediaStore.Images.ImageColumns._ID},
                "bucket_id = '" + index + "' and datetaken >= 0", null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
        );
        if (cursor != null) {
            result = new ArrayList<>(cursor.getCount());
            Log.d("query",""+cursor.getCount());
        if (cursor.moveToFirst()) {
            int id;
            do {
                id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                result.add(Uri.withAppendedPath(baseUri, ""+id));
            } while (cursor.moveToNext());
        }
            cursor.close();
        }
        return result;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gridfragment, container, false);
        // The Uris are loaded once per view creation; afterwards the list changes only through
        // long-press deletions.
        result = get(getContext(), pos);
        grid = (RecyclerView) view.findViewById(R.id.gridbucket);
        // Item changes do not resize the RecyclerView itself, so it can skip re-measuring its own
        // bounds when the adapter changes.
        grid.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        grid.setLayoutManager(gridLayoutManager);
        // 3 columns with 10 px spacing, edges included; the cell size in onBindViewHolder
        // subtracts the four 10 px gaps, 40 px, from the screen width to allow for this.
        grid.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        RecyclerGridView recyclerGridView = new RecyclerGridView();
        grid.setAdapter(recyclerGridView);

        return view;
    }

    /**
     * Binds each Uri in result to one square ImageView from the albumlist layout and attaches the
     * tap and long-press actions.
     */
    public class RecyclerGridView extends RecyclerView.Adapter<RecyclerGridView.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.albumlist, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The screen width is read on every bind, so the cell size follows the current display
            // metrics.
            DisplayMetrics outMetrics = new DisplayMetrics();
            GridFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Side length of one square cell; for a 1080 px wide screen this is (1080 - 40) / 3 =
            // 346 px.
            int height = (outMetrics.widthPixels - 40) / 3;
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(height, height);
            holder.imgView.setLayoutParams(layoutParams);
            // Glide loads the content Uri itself, with the shared album request options from
            // Const.
            Glide.with(GridFragment.this.getActivity()).load(result.get(position)).apply(Const.albumoptionglid)
                    .into(holder.imgView);
            holder.imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Cursor cursor = null;
                    int id = 0;
                    Uri baseUri = Uri.parse("content://media/external/images/media");
                    // Runs the same selection and ordering as get to read the pressed image's row
                    // id from the store rather than from result.
                    cursor = GridFragment.this.getActivity().getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns.DATA,
                                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                                    MediaStore.Images.ImageColumns.DATE_ADDED,
                                    MediaStore.Images.ImageColumns._ID},
                            "bucket_id = '" + pos + "' and datetaken >= 0", null,
                            MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
                    );
                    // The query has the grid's order, so the pressed position is the pressed
                    // image's row.
                    cursor.moveToPosition(position);
                    id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    cursor.close();
                    // Deletes through the same content Uri form that get builds, base path plus
                    // row id.
                    getActivity().getContentResolver().delete(Uri.withAppendedPath(baseUri, "" + id), null, null);
                    // Removing the entry keeps result aligned with the store's rows, so later long
                    // presses still find the right row; the full rebind gives every holder's
                    // listeners fresh positions.
                    result.remove(position);
                    notifyDataSetChanged();
                    // The long press is consumed, so lifting the finger does not also click.
                    return true;
                }
            });
            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   // Mode 1 returns the path with result code 2 and mode 2 with result code 1; in
                   // every mode this activity then finishes.
                   if(((GalleryView)getActivity()).getFromWhere()==1){
                        Intent returnIntent=new Intent();
                        returnIntent.putExtra("path",Const.getPath(result.get(position),getActivity()));
                        getActivity().setResult(2,returnIntent);
                        getActivity().finish();
                    } else if (((GalleryView)getActivity()).getFromWhere()==2) {
                        Intent intent = new Intent();
                        intent.putExtra("path",Const.getPath(result.get(position),getActivity()));
                        getActivity().setResult(1,intent);
                        getActivity().finish();

                    }else{
                        // Any other mode opens FramePicker with the path under "picture" and mode
                        // 0, replacing the gallery.
                        Intent i=new Intent(getActivity(),FramePicker.class);
                        i.putExtra("picture",Const.getPath(result.get(position),getActivity()));
                        i.putExtra("mode",0);
                        startActivity(i);
                        getActivity().finish();

                    }

                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, and RecyclerView only reuses a holder for the
            // same type, so holders are never recycled across positions.
            return position;
        }

        @Override
        public int getItemCount() {
            // Shrinks by one with each long-press deletion, since it reads result directly.
            return result.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgView;

            public ViewHolder(View itemView) {
                super(itemView);
                imgView = (ImageView) itemView.findViewById(R.id.albumimages);
            }
        }
    }

    /**
     * Offsets each cell so that every gap between neighbours, and with includeEdge also the outer
     * edges, comes to spacing pixels.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With 3 columns and spacing 10, integer division gives left/right of 10/3, 7/6
                // and 4/10 for columns 0, 1 and 2, so each inner gap is 3+7 or 6+4 = 10 and both
                // edges are 10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap; each row's bottom gap supplies the spacing
                // between rows and below the last one.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With 3 columns and spacing 10 this gives left/right of 0/7, 3/4 and 6/0, so
                // inner gaps are 10 and the outer edges get nothing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, every row but the first gets a top gap, so the gaps fall only
                // between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
