/*
 * Lists the file names in assets stick/, sorts them by the digits in each name, and shows each one
 * decoded in a four-column grid. A tap sends the item's position in that sorted list in a
 * broadcast and closes the screen, so the list order is what tells the receiver which sticker was
 * chosen.
 */
package mivevo.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * All the stickers of assets stick/, in the editor's order; the tapped one's position is broadcast
 * (action "sticker", extra "pos") to the editor, which adds it.
 */
public class StickerActivity extends Activity {
    String[] stickerlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickeractivity);
        try {
            stickerlist = getAssets().list("stick");
        } catch (IOException e) {
            // An unreadable folder gives an empty array, so the grid shows no items.
            stickerlist = new String[0];
        }
        // The editor's order: by the number in the name.
        Arrays.sort(stickerlist, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // All non-digits are stripped first: "s2.png" gives 2 and "s10.png" gives 10, so
                // s2 comes before s10, where plain string order would put it after.
                return Integer.parseInt(a.replaceAll("\\D", "")) - Integer.parseInt(b.replaceAll("\\D", ""));
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.sticker_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated item.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.stickercategory_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.sticker_img);
                // Each bind decodes the asset afresh, and try-with-resources closes the stream
                // either way.
                try (InputStream in = getAssets().open("stick/" + stickerlist[position])) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the final parameter captured at bind time, the index into
                        // the sorted stickerlist.
                        sendBroadcast(new Intent("sticker").putExtra("pos", position));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return stickerlist.length;
            }
        });
    }
}
