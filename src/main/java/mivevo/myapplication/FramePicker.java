package mivevo.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import mivevo.myapplication.wheelpicker.Frameadapter_horizontal;

/**
 * All the frames. Mode 0 (from the gallery, extra "picture") opens the editor with the tapped
 * frame; mode 2 (from the editor, request 12) returns the tapped frame's name as "pathposition".
 */
public class FramePicker extends Activity implements Frameadapter.Framesetinterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framepicker);
        RecyclerView list = (RecyclerView) findViewById(R.id.framepicker_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        list.setLayoutManager(layoutManager);
        // An extra "mode" of 2 becomes adapter mode 1; any other value, or none, becomes mode 0.
        int mode = getIntent().getIntExtra("mode", 0) == 2 ? 1 : 0;
        list.setAdapter(new Frameadapter_horizontal(this, mode, Const.framethumbpath,
                getIntent().getStringExtra("picture"), null, layoutManager, list));
    }

    @Override
    public void setframe(String img) {
        // Reaches the caller's onActivityResult; the picker closes after one choice.
        setResult(RESULT_OK, new Intent().putExtra("pathposition", img));
        finish();
    }
}
