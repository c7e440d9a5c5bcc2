/*
 * Shows frame thumbnails in a horizontal RecyclerView and highlights the item whose index equals
 * the shared static Const.frameselect. Each thumbnail is loaded through
 * MainActivity.getbitmapfromsticker from "framethumb/" plus its name. In mode 0 a tap opens
 * MainActivity with the path and the chosen name. In mode 1 a tap scrolls the list, passes the
 * name to the host activity and rebinds every item. Both modes store the tapped position in
 * Const.frameselect.
 */
package mivevo.myapplication.wheelpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mivevo.myapplication.Const;
import mivevo.myapplication.Frameadapter;
import mivevo.myapplication.MainActivity;
import mivevo.myapplication.R;

public class Frameadapter_horizontal extends RecyclerView.Adapter<Frameadapter_horizontal.MyViewHolder> {

    Activity activity;
    String[] framethumb;
    String path;
    int mode = 0;
    Frameadapter.Framesetinterface framesetinterface;
    ImageView imageView;
    RecyclerView recyclerView;
    LinearLayoutManager horizontalLayoutManager;
    int paddingPixel = 0;

    public Frameadapter_horizontal(Activity activity, int mode, String[] framethumb, String path, ImageView imageView, LinearLayoutManager horizontalLayoutManager, RecyclerView recyclerView) {
        this.activity = activity;
        this.mode = mode;
        this.framethumb = framethumb;
        this.path = path;
        this.imageView = imageView;
        // In mode 1 the host activity must implement Frameadapter.Framesetinterface, or this cast
        // throws. Mode 0 leaves the list and layout manager null, since only the mode 1 click path
        // uses them.
        if (mode == 1) {
            framesetinterface = (Frameadapter.Framesetinterface) activity;
            this.recyclerView = recyclerView;
            this.horizontalLayoutManager = horizontalLayoutManager;
        }
        // Converts 3dp to pixels for the selected card's padding, for example 6 pixels at density
        // 2.0.
        paddingPixel = (int) (3 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frame_adapter_item_horizontal, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Holders are recycled, so the highlight is cleared first. Without this, a reused view
        // would keep the selection look from another position.
        holder.rel.setCardBackgroundColor(Color.TRANSPARENT);
        holder.rel.setContentPadding(0,0,0,0);
        if (position == Const.frameselect) {
            holder.rel.setCardBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
            holder.rel.setContentPadding(paddingPixel,paddingPixel,paddingPixel,paddingPixel);
        }

        // If the thumbnail cannot be opened the bitmap is null, leaving the item blank.
        Bitmap bitmap = MainActivity.getbitmapfromsticker(activity, "framethumb/" + framethumb[position]);
        holder.imageView.setImageBitmap(bitmap);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mode == 0) {

                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("pathposition", framethumb[position]);
                    activity.startActivity(intent);

                } else {

                    int firstposition = horizontalLayoutManager.findFirstVisibleItemPosition();
                    int lastposition = horizontalLayoutManager.findLastVisibleItemPosition();
                    // A tap on the first or second visible item scrolls back one, so the previous
                    // item comes into view: with item 4 first visible, tapping it scrolls to 3.
                    // Position 0 has nothing before it.
                    if (position == firstposition || position == firstposition + 1) {
                        if (position != 0) recyclerView.smoothScrollToPosition(position - 1);
                    } else if (position == lastposition || position == lastposition - 1) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    }
                    framesetinterface.setframe(framethumb[position]);
                    // Rebinding every item moves the highlight, since onBindViewHolder compares
                    // each position with Const.frameselect.
                    notifyDataSetChanged();
                }

                Const.frameselect = position;
            }
        });

    }

    @Override
    public int getItemCount() {
        return framethumb.length;
    }

    public interface Framesetinterface {
        void setframe(int frameposition);
    }

    /**
     * Holds the thumbnail and the CardView whose background colour and padding mark the selected
     * item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView;
        public CardView rel;

        public MyViewHolder(View view) {
            super(view);


            imageView = (ImageView) view
                    .findViewById(R.id.imgeViewGrid);

            rel = (CardView) view
                    .findViewById(R.id.frame_rel);

        }
    }


}
