/*
 * Lists the media-store image folders with a thumbnail, name and image count. getdata runs one
 * grouped query that yields a row per folder as Data objects and the Custom adapter renders them.
 * A tap shows the folder name in GalleryView's static label and replaces this fragment with a
 * GridFragment for that folder's bucket id, added to the back stack so that back returns here.
 */
package mivevo.myapplication.Galary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import mivevo.myapplication.Const;
import mivevo.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {
    ListView bucketlist;
    ArrayList<Data> data =new ArrayList<>();
    Custom custom;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.listfragment, container, false);
        bucketlist =(ListView)view.findViewById(R.id.bucketList);

        // The cast holds because getdata builds an ArrayList; a null result, when the resolver
        // returns no cursor, makes Custom's getCount report zero rows.
        data= (ArrayList<Data>) getdata(getContext());



         custom =new  Custom(data,getContext());
        bucketlist.setAdapter(custom);
        bucketlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Data d=data.get(position);
                GalleryView.foldername.setVisibility(View.VISIBLE);
                GalleryView.foldername.setText(d.bucketname);
                FragmentTransaction ft1 =getFragmentManager().beginTransaction();
                // The "tag1" back stack entry is what GalleryView's back handling pops, hiding the
                // label again.
                ft1.replace(R.id.frame,GridFragment.newInstance(d.bucketid)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("tag1").commit();
            }
        });
        return view;
    }
    /**
     * Returns one Data per image folder, sorted by folder name, or null when the resolver returns
     * no cursor.
     */
    public List<Data> getdata(Context context) {
        Cursor cursor;
        List<Data> result = null;
        final String _id = "_id";
        final String _data = "_data";
        final String bucket_id = "bucket_id";
        final String bucket_display_name = "bucket_display_name";
        final String count = "count";
        String sortOrder = bucket_display_name + " ASC";
        // The selection closes the WHERE clause's parenthesis and adds GROUP BY, so rows come back
        // one per bucket (folder) with COUNT(1) per group; two folders of the same name stay apart.
        String selection = "0==0) GROUP BY (" + bucket_id;
        // SQLite fills the bare _id and _data columns of a grouped query from one row of each
        // group, so each folder gets one sample image path for its thumbnail; count is the group's
        // row count.
        String[] projection = {_id, _data, bucket_id, bucket_display_name, "COUNT(1) AS " + count};
        String[] args = null;

        cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, args, sortOrder);

        if (cursor != null) {
            Log.i("cursor.getCount()) :", "" + cursor.getCount());
            result = new ArrayList<>(cursor.getCount());
            if (cursor.moveToFirst()) {

                do {
                    Data data = new Data(cursor.getInt(cursor.getColumnIndex(_id)),
                            cursor.getString(cursor.getColumnIndex(_data)),
                            cursor.getInt(cursor.getColumnIndex(bucket_id)),
                            cursor.getString(cursor.getColumnIndex(bucket_display_name)),
                            cursor.getInt(cursor.getColumnIndex(count))

                    );
                    result.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    /**
     * ListView adapter over the folder rows; it reuses row views through a tagged Holder.
     */
    public class Custom extends BaseAdapter {
        Context context;
        private List<Data> items;

        public Custom(List<Data> items,Context context) {
            this.context=context;
            this.items = items;
        }

        public Data getDataAt(int index) {
            Data d = null;
            // Any exception from the lookup, such as an index outside the list, yields null
            // instead.
            try {
                d = items.get(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return d;
        }

        @Override
        public int getCount() {
            int count = 0;
            // A null list counts as empty, so the ListView shows no rows.
            if (items != null && !items.isEmpty()) {
                count = items.size();
            }
            return count;
        }

        @Override
        public Object getItem(int arg0) {
            return getDataAt(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the row id.
            return arg0;
        }


        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            Holder holder;
            // A new row view is inflated only when the ListView has none to recycle; recycled
            // views carry their Holder in the tag, saving the findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.listfragmentadapteritem, null);
                holder = new Holder();
                holder.bucketImage = (ImageView) view.findViewById(R.id.bucketImage);
                holder.bucketName = (TextView) view.findViewById(R.id.bucketName);
                holder.imgcount=(TextView) view.findViewById(R.id.imageCount);

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Data f = items.get(position);
            holder.bucketName.setText(f.bucketname);
            // A count of 12 shows as (12).
            holder.imgcount.setText("("+f.count+")");
            // Clearing the image matters because a recycled row would otherwise keep the previous
            // folder's thumbnail.
            if (f.data==null) {
                holder.bucketImage.setImageDrawable(null);
            } else {
                Glide.with(getActivity()).load("file://" + f.data).thumbnail(0.5f).apply(Const.albumoptionglid).into(holder.bucketImage);
            }
            return view;
        }

        class Holder {
            TextView bucketName,imgcount;
            ImageView bucketImage;
        }
    }
}
