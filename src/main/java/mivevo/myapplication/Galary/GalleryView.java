/*
 * Hosts the gallery screen: it reads the caller's mode from the launch extras, makes sure storage
 * permission is granted, then puts ListFragment into the frame. ListFragment swaps in a
 * GridFragment on the back stack when a folder is tapped and shows the static folder-name label.
 * The on-screen back button and system back both pop that entry and hide the label, or leave the
 * activity when the stack is empty. GridFragment reads the mode through getFromWhere to decide
 * what a tapped image does.
 */
package mivevo.myapplication.Galary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mivevo.myapplication.R;

public class GalleryView extends FragmentActivity {
    RelativeLayout btn_back;
    /**
     * Mode from the "fromsticker" extra; GridFragment maps 1 to result code 2, 2 to result code 1,
     * and any other value to opening FramePicker.
     */
    public int fromWhere;
    String[] permissions;
    /**
     * Static so ListFragment can show it and set the folder name without a reference to this
     * activity; it is only assigned in initialize, so it is null before that runs.
     */
    static TextView foldername;

    public void requestpermission()
    {
        // Uses request code 1, the only code onRequestPermissionsResult handles itself rather than
        // passing to super.
        ActivityCompat.requestPermissions(GalleryView.this,permissions,1);
    }
    /**
     * All toasts are created in this one call, one per started 2000 ms of duration, and a single
     * delayed cancel targets the last one after duration ms; for 5000 the loop runs at i = 0, 2000
     * and 4000, so three toasts are shown.
     */
    public void showAToast(final int duration,final String text) {
        final Toast[] toasts = new Toast[1];
        Handler handler = null;
        for (int i = 0; i < duration; i += 2000) {
            toasts[0] = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toasts[0].show();
            if (handler == null) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toasts[0].cancel();
                    }
                }, duration);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galaryview);
        Bundle b=getIntent().getExtras();
        // getExtras must be non-null here; a missing key yields 0, which GridFragment treats as
        // the FramePicker mode.
        fromWhere=b.getInt("fromsticker");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
              initialize();
            }else {
                // Only the read permission is checked; when it is missing both permissions are
                // requested and initialize waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(GalleryView.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                   requestpermission();
                } else {
                 initialize();
                }
            }
        }
        else
        {
         initialize();
        }

    }
    /**
     * Adds the ListFragment to the frame unless the frame already holds a fragment, e.g. one that
     * was restored when the activity was recreated.
     */
    public void initialize() {
        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentById(R.id.frame) == null) {
            ft1.add(R.id.frame, new ListFragment());
        }
        ft1.commit();
        foldername=(TextView)findViewById(R.id.foldername);
        foldername.setVisibility(View.INVISIBLE);
        btn_back = (RelativeLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                // A back stack entry exists only while a GridFragment opened from ListFragment is
                // shown, so popping returns to the folder list, which has no folder label.
                if (manager.getBackStackEntryCount() > 0) {
                    manager.popBackStack();
                    foldername.setVisibility(View.INVISIBLE);
                } else {

                    finish();
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                boolean isAllAccepted;
                // an empty result means the request was interrupted
                isAllAccepted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isAllAccepted = false;
                        break;
                    }
                }
                if (isAllAccepted) {
                    // initialize only needs calling here on API 23 and up, because older versions
                    // already called it in onCreate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        initialize();
                    }
                }
                else{
                    // On any denial a non-cancelable dialog is shown whose only button asks again,
                    // so the dialog can only be left by requesting the permissions once more.
                    final AlertDialog.Builder builder= new AlertDialog.Builder(GalleryView.this);
                    builder.setCancelable(false);
                    builder.setMessage("ASS").setTitle("ppp");
                    builder.setPositiveButton("Okk", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestpermission();
                        }
                    });
                    builder.show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // Same behaviour as the on-screen back button set up in initialize, so both paths hide the
        // label when leaving a folder.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            foldername.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Read by GridFragment on each image tap to choose between returning a result and opening
     * FramePicker.
     */
    public int getFromWhere(){
        return fromWhere;
    }
}
