/*
 * Builds a framed photo card. The user's photo sits under a frame image loaded from assets. The
 * user can filter the photo with GPUImage, add bitmap stickers and editable text stickers, and
 * save the result as a PNG on external storage. The photo path and frame name arrive as intent
 * extras, and adjustResultSize scales the card to fit whatever space the open panels leave. One
 * horizontal RecyclerView is reused for frames, filters and sticker categories by swapping its
 * adapter. Bitmap-sticker editing works through the static mCurrentView. Text editing works
 * through idT plus a set of shared style fields that runtimeTextStickerChanges copies onto the
 * selected TextSticker.
 */
package mivevo.myapplication;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.newlib.com.xiaopo.flying.sticker.Sticker;
import mivevo.myapplication.newlib.com.xiaopo.flying.sticker.TextSticker;
import mivevo.myapplication.sticker.library.StickerView;
import mivevo.myapplication.wheelpicker.Frameadapter_horizontal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class MainActivity extends Activity  implements View.OnClickListener, Frameadapter.Framesetinterface {
    Bundle extras;
    /**
     * path is the photo file read from the "path" extra. pathposition is the frame asset name
     * after Const.removeExtension, with ".png" appended, and is looked up under "frame_original/".
     */
    String path = "", pathposition;
    /**
     * slide_up and slide_down animate the text panel. up and down are the scale animations used to
     * show and hide the sticker option bar.
     */
    Animation slide_up, slide_down, up, down;
    /**
     * Bottom toolbar buttons and the sticker option bar. All clickable ones are routed to this
     * activity's onClick, which switches on the view id.
     */
    LinearLayout btn_save, btn_frame, btn_filter, btn_galary, btn_add,btn_rotate,btn_flipv,btn_fliph, btn_sticker, btn_text,btn_delete,btn_arrow,sticker_opt,btn_flip,btn_sticker_arrow,btnLayout,fullBottomLyt;
    RelativeLayout btn_back, bottom_layout, rel_save, alignLeft, alignRight, alignCenter,mainLyt;
    LinearLayout mainLayout;

    /**
     * Bitmap StickerViews currently placed on rel_frame. Both add methods append here, and the
     * delete paths remove from it.
     */
    ArrayList<View> mViews = new ArrayList<>();
    RelativeLayout textStickerOperationLayout, ic_keyboard, ic_text_style, ic_text_type, ic_color, ic_add_newText, ic_text_done, rel_frame,seekbarlayout;
    /**
     * Shows the user's photo. It is given rel_frame, rel_user and bottom_layout before its bitmap
     * is set in onCreate.
     */
    Zoonimageview touchImageView;
    ImageView img_arrow,img_frame,img_sticker,img_galary,img_text,img_filter;
    RelativeLayout rel_user,download_layout;
    ImageView right_btn,download_btn;
    RelativeLayout right_layout;
    Frameadapter_horizontal frameadapter;
    /**
     * Base strength shared by several filters in applyEffect. With 2 the gamma is 2, exposure is 2
     * / 4 = 0.5, hue is 2 * 10 = 20 and the vignette centre is (0.5, 0.5).
     */
    float eff = 2;
    RecyclerView rvListandFont;
    FontListAdapter fontListAdapter;
    FontColorAdapter fontColorAdapter;
    CardView cardView;
    /**
     * Set the first time the banner loads. It raises the height reserved in adjustResultSize from
     * 125 dp to 175 dp.
     */
    boolean adVisible = false;
    String[] fonts;
    ImageView listImage, fontStyleImg, fontColorImg, aC, aL, aR;
    RelativeLayout colorOpacityLayout;
    SeekBar opacitySeekbar;
    RecyclerView textColorRecyclerView;
    ImageView imgNormal, imgBold, imgItalic, imgBolditalic, imgShadow, imgUnderline;
    RelativeLayout btn_normal, btn_bold, btn_italic, btn_bolditalic, btn_shadow, btn_underline;
    String[] stylearray = {"Normal", "Bold", "Italic", "Bolditalic"};
    public String textfont,textstring;
    /**
     * Index 0 holds a Typeface style constant written as a decimal string, parsed back with
     * Integer.parseInt. Index 1 holds the font asset path passed to Typeface.createFromAsset.
     */
    public String[] finalTextStyle = new String[2];
    /**
     * idT is the 1-based id of the text sticker being edited. Each new sticker gets setid(size)
     * right after being appended, so idT - 1 is its index in textDrawArrayList. fontOpacity is an
     * alpha from 0 to 255.
     */
    public int  textcolor = Color.BLACK, idT = 1,fontOpacity;
    public boolean booleantext = false, textShadow, underline;
    /**
     * The view that hosts every text sticker. On save, its drawing cache is what gets written to
     * the file.
     */
    public static mivevo.myapplication.newlib.com.xiaopo.flying.sticker.StickerView textSticker;
    private InterstitialAd iad;
    AdView adView;

    int frameWidth, frameHeight;
    int newHeight, newWidth;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * Text stickers in creation order, indexed by idT - 1. Nothing in this class removes from it.
     */
    ArrayList<TextSticker> textDrawArrayList = new ArrayList<>();
    RecyclerView stickerrecycleview;
    MyCustomLayoutManager horizontalLayoutManager;
    float screenDensity;
    GPUImage gpuImage;
    int sizePercent;
    public static StickerView mCurrentView;
    /**
     * Scale that fits the card's native frame size into the free screen area. It is computed in
     * adjustResultSize and applied in adjustFrameSize.
     */
    public static  float scaleFactor = 1.0f;
    /**
     * Set by the keyboard tab. When true, the next OK in the input dialog only changes the text of
     * the current sticker instead of creating a new one. Both dialog buttons reset it to false.
     */
    boolean isTextEdit = false;
    /**
     * framebt is the frame decoded from assets; its size defines the card size. userbt is the
     * unfiltered photo that every filter is rendered from.
     */
    Bitmap framebt,userbt;
    /**
     * Every StickerView created by the two add methods is appended here.
     */
    public static ArrayList<StickerView>stickerarray=new ArrayList<>();
    /**
     * Handles "sticker" broadcasts. It reads the "pos" extra (default 0) and adds the asset at
     * that index of stickerlist to rel_frame, so stickerlist must already be filled by
     * StickerOperation.
     */
    BroadcastReceiver stickerReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int pos=intent.getIntExtra("pos",0);
            addSticker(getbitmapfromsticker(getApplicationContext(),"stick"+"/"+stickerlist[pos]),rel_frame);
        }
    };
    Stickercategoryadaper stickercategoryadaper;
    /**
     * File names under the "stick" asset folder, sorted by the number in each name. Null until
     * StickerOperation finishes.
     */
    String[] stickerlist;
    /**
     * True while the sticker category panel is shown. It decides whether the download button opens
     * StickerActivity or FramePicker.
     */
    boolean stickerboolean=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before the content view is set, so the first layout already
        // uses the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Banner ad. When it loads it becomes visible, and the first load also reruns
        // adjustResultSize to reserve room for it. When it fails it is hidden and the reserved
        // height stays at the smaller value.
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                if(!adVisible){
                    adVisible = true;
                    adjustResultSize();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

        // The interstitial is requested now so it can be ready by the time the user saves. The
        // save branch only shows it if isLoaded() is true.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_full));
        iad.loadAd(new AdRequest.Builder().build());

        // Density converts the dp constants in adjustResultSize and adjustFrameSize into pixels.
        // For example, 125 dp at density 2 is 250 px.
        screenDensity = getResources().getDisplayMetrics().density;

        // The frame name is only computed when extras exist; otherwise path stays "" and
        // pathposition stays null.
        extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString("path");
            pathposition = Const.removeExtension(extras.getString("pathposition"))+".png";
        }
         // The frame must be decoded before any layout call, because adjustResultSize reads
         // framebt's width and height.
         framebt = getbitmapfromsticker(getApplicationContext(), "frame_original/" + pathposition);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottmomlayout);
        rel_save = (RelativeLayout) findViewById(R.id.save_rel);
        cardView = (CardView) findViewById(R.id.frame_rel);
        sticker_opt=(LinearLayout)findViewById(R.id.sticker_opt);
        seekbarlayout=(RelativeLayout)findViewById(R.id.seekbarlayout) ;

        touchImageView=(Zoonimageview)findViewById(R.id.touchimg);
        frameimgview=(ImageView)findViewById(R.id.frameimageview);
        rel_user=(RelativeLayout)findViewById(R.id.rel_user);
        rel_frame=(RelativeLayout)findViewById(R.id.rel_frame);
        mainLayout = (LinearLayout) findViewById(R.id.activity_main);

        // Touching the background deselects stickers and closes both edit panels. Returning false
        // lets the touch continue to other listeners.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
               clearStickerSelection();
                closeStickerWindow();
                closeTextWindow();
                return false;
            }
        });

        frameimgview.setImageBitmap(framebt);

        // Resets the selected filter to index 0, "Original", so the filter list starts highlighted
        // there.
        Const.selection =0;

        // Lists and sorts the sticker assets off the main thread. Until onPostExecute runs,
        // stickerlist and stickercategoryadaper are still null.
        new StickerOperation().execute();
        btn_back=(RelativeLayout)findViewById(R.id.btn_back);
        btn_filter=(LinearLayout)findViewById(R.id.btn_filter);
        btn_galary=(LinearLayout)findViewById(R.id.btn_galary);
        btn_save=(LinearLayout)findViewById(R.id.btn_save);
        btn_frame=(LinearLayout)findViewById(R.id.btn_frame);
        btn_sticker=(LinearLayout)findViewById(R.id.btn_sticker);
        btn_text=(LinearLayout)findViewById(R.id.btn_text);
        btn_flip=(LinearLayout)findViewById(R.id.btn_flip);
        btn_arrow=(LinearLayout)findViewById(R.id.btn_arrow);
        right_btn=(ImageView)findViewById(R.id.right_btn);
        right_layout=(RelativeLayout)findViewById(R.id.right_layout);
        download_btn=(ImageView)findViewById(R.id.downloadbtn);
        download_layout=(RelativeLayout)findViewById(R.id.download_layout);
        img_frame=(ImageView)findViewById(R.id.img_frame);
        img_galary=(ImageView)findViewById(R.id.img_galary);
        img_filter=(ImageView)findViewById(R.id.img_filter);
        img_sticker=(ImageView)findViewById(R.id.img_sticker);
        img_text=(ImageView)findViewById(R.id.img_text);
        img_arrow=(ImageView)findViewById(R.id.img_arrow);
        slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slide_up=AnimationUtils.loadAnimation(this,R.anim.slide_up);

        textStickerOperationLayout = (RelativeLayout) findViewById(R.id.textStickerOperationLayout);
        ic_keyboard = (RelativeLayout) findViewById(R.id.keyBoardTab);
        ic_text_style = (RelativeLayout) findViewById(R.id.fontStyleTab);
        ic_text_type = (RelativeLayout) findViewById(R.id.listTab);
        ic_color = (RelativeLayout) findViewById(R.id.colorTab);
        ic_add_newText = (RelativeLayout) findViewById(R.id.addTextTab);
        ic_text_done = (RelativeLayout) findViewById(R.id.doneTab);
        listImage = (ImageView) findViewById(R.id.img_list);
        fontStyleImg = (ImageView) findViewById(R.id.img_fontStyle);
        fontColorImg = (ImageView) findViewById(R.id.img_font_color);
        imgNormal = (ImageView) findViewById(R.id.txt_normal);
        imgBold = (ImageView) findViewById(R.id.txt_bold);
        imgItalic = (ImageView) findViewById(R.id.txt_italic);
        imgBolditalic = (ImageView) findViewById(R.id.txt_bolditalic);
        imgUnderline = (ImageView) findViewById(R.id.txt_underline);
        imgShadow = (ImageView) findViewById(R.id.txt_shadow);
        aC = (ImageView) findViewById(R.id.img_aC);
        aL = (ImageView) findViewById(R.id.img_aL);
        aR = (ImageView) findViewById(R.id.img_aR);

        textSticker = (mivevo.myapplication.newlib.com.xiaopo.flying.sticker.StickerView) findViewById(R.id.str);


        alignLeft = (RelativeLayout) findViewById(R.id.alignLeft);
        alignCenter = (RelativeLayout) findViewById(R.id.alignCenter);
        alignRight = (RelativeLayout) findViewById(R.id.alignRight);
        colorOpacityLayout = (RelativeLayout) findViewById(R.id.colorOpacityLayout);
        rvListandFont = (RecyclerView) findViewById(R.id.rvListandFont);
        opacitySeekbar = (SeekBar) findViewById(R.id.opacitySeekBar);
        textColorRecyclerView = (RecyclerView) findViewById(R.id.textColorGridRecyclerview);
        btn_normal = (RelativeLayout) findViewById(R.id.txtNormal);
        btn_bold = (RelativeLayout) findViewById(R.id.txtBold);
        btn_italic = (RelativeLayout) findViewById(R.id.txtItalic);
        btn_bolditalic = (RelativeLayout) findViewById(R.id.txtBoldItalic);
        btn_shadow = (RelativeLayout) findViewById(R.id.txtShadow);
        btn_underline = (RelativeLayout) findViewById(R.id.txtUnderline);
        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        fullBottomLyt = (LinearLayout) findViewById(R.id.fullBottom);
        mainLyt = (RelativeLayout) findViewById(R.id.mainlayout);

        btn_rotate=(LinearLayout) findViewById(R.id.btn_rotate);
        btn_flipv=(LinearLayout) findViewById(R.id.btn_flipv);
        btn_fliph=(LinearLayout) findViewById(R.id.btn_fliph);
        btn_add=(LinearLayout)findViewById(R.id.btn_add);
        btn_delete=(LinearLayout)findViewById(R.id.btn_delete);
        btn_sticker_arrow=(LinearLayout)findViewById(R.id.btn_sticker_arrow);


        // Every toolbar, panel and tab control shares this activity's onClick, which tells them
        // apart by view id.
        btn_back.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
        btn_galary.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_frame.setOnClickListener(this);
        btn_sticker.setOnClickListener(this);
        right_btn.setOnClickListener(this);

        right_layout.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        btn_flip.setOnClickListener(this);
        btn_arrow.setOnClickListener(this);
        download_btn.setOnClickListener(this);
        download_layout.setOnClickListener(this);

        ic_keyboard.setOnClickListener(this);
        ic_text_style.setOnClickListener(this);
        ic_text_type.setOnClickListener(this);
        ic_color.setOnClickListener(this);
        ic_add_newText.setOnClickListener(this);
        ic_text_done.setOnClickListener(this);
        alignLeft.setOnClickListener(this);
        alignRight.setOnClickListener(this);
        alignCenter.setOnClickListener(this);
        btn_normal.setOnClickListener(this);
        btn_bold.setOnClickListener(this);
        btn_italic.setOnClickListener(this);
        btn_bolditalic.setOnClickListener(this);
        btn_shadow.setOnClickListener(this);
        btn_underline.setOnClickListener(this);
        btn_rotate.setOnClickListener(this);
        btn_flipv.setOnClickListener(this);
        btn_fliph.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_sticker_arrow.setOnClickListener(this);

        // Containers are handed to touchImageView before setImageBt gives it the compressed photo.
        init();
        userbt=ImageUtils.getInstance().getCompressedBitmap(path);
        touchImageView.setimg(rel_frame);
        touchImageView.setrel(rel_user);
        touchImageView.leftrightrel(bottom_layout);
        touchImageView.setImageBt(userbt);

        // This one RecyclerView is the strip for frames, filters and sticker categories.
        // openFrame, the filter case and openSticker each swap in their own adapter.
        stickerrecycleview=(RecyclerView)findViewById(R.id.filter_recycleview);
        horizontalLayoutManager= new MyCustomLayoutManager(getApplicationContext());
        stickerrecycleview.setLayoutManager(horizontalLayoutManager);

        // A single GPUImage instance. applyEffect sets its filter, and the filter adapter renders
        // userbt through it.
        gpuImage = new GPUImage(getApplicationContext());
        filteradapter=new RecyclerViewDataAdapter();

        // Touching the card area does the same deselect-and-close as touching the background, and
        // also lets the touch continue.
        rel_frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerSelection();
                closeStickerWindow();
                closeTextWindow();
                return false;
            }
        });
        textSticker = (mivevo.myapplication.newlib.com.xiaopo.flying.sticker.StickerView) findViewById(R.id.str);

        up=AnimationUtils.loadAnimation(this,R.anim.scal_up);
        down=AnimationUtils.loadAnimation(this,R.anim.scal_down);
        // Every transition type is disabled, so adding, removing or replacing text stickers inside
        // textSticker happens without layout animation.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        textSticker.setLayoutTransition(layoutTransition);
        // Font asset paths. fonts[0] is the default font for new text and the fallback when
        // textfont is null.
        fonts = getResources().getStringArray(R.array.FontFamily);
        // Must run after fonts is loaded, because preparation reads fonts[0].
        preparation();
        clearStickerSelection();

        // Scrolls only when Const.frameselect is a valid index. For example, a value of 3 with ten
        // thumbnails scrolls to item 3, while 12 or -1 scrolls nowhere.
        for (int i = 0; i < Const.framethumbpath.length; i++) {
            if (Const.frameselect == i) {
                stickerrecycleview.scrollToPosition(i);
            }

        }

        // Sets the strip up as the frame picker, matching what openFrame does except for expanding
        // the panel and highlighting the toolbar.
        download_layout.setVisibility(View.VISIBLE);
        bottom_layout.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.GONE);
        right_layout.setVisibility(View.GONE);
        frameadapter=new Frameadapter_horizontal(MainActivity.this,1,Const.framethumbpath,"",frameimgview,horizontalLayoutManager,stickerrecycleview);
        stickerrecycleview.setAdapter(frameadapter);
        stickerboolean=false;
        // Final fit, run once every view and the frame bitmap exist. It runs again whenever a
        // panel opens or closes, or when the banner first loads.
        adjustResultSize();
    }
    /**
     * Hides the sticker option bar with the scale-down animation. It must use INVISIBLE, because
     * setCurrentEdit only reopens the bar when it sees INVISIBLE. If the bottom panel is
     * collapsed, openFrame expands it, and the expand animation ends in adjustResultSize.
     */
    public void closeStickerWindow(){
        if(sticker_opt.getVisibility()==View.VISIBLE) {
            sticker_opt.startAnimation(down);
            sticker_opt.setVisibility(View.INVISIBLE);
            if(bottom_layout.getVisibility()!=View.VISIBLE)
            openFrame();
        }
    }

    /**
     * Hides the text panel. With the bottom panel visible, only the reserved height changes (from
     * 125 dp extra to 90 dp), so adjustResultSize is called directly. Otherwise openFrame expands
     * the panel and the resize happens when its animation ends.
     */
    public void closeTextWindow(){
        if(textStickerOperationLayout.getVisibility()==View.VISIBLE) {
            textStickerOperationLayout.setVisibility(View.GONE);
            textStickerOperationLayout.startAnimation(slide_down);
            if(bottom_layout.getVisibility()!=View.VISIBLE)
                openFrame();
            else
                adjustResultSize();
        }
    }

    /**
     * Takes the current bitmap sticker out of edit mode and clears the selection lines drawn on
     * the text sticker view, so neither shows as selected.
     */
    public void clearStickerSelection(){
        if(mCurrentView!=null){
        mCurrentView.setInEdit(false);
        mCurrentView.setInEdit(false);
        }
        textSticker.removeAllline();
        textSticker.invalidate();
    }

    /**
     * Decodes an image from a path relative to the assets root, such as "stick/name.png". It
     * returns null if the asset cannot be opened (the stack trace is printed) or if BitmapFactory
     * cannot decode it.
     */
    public static Bitmap getbitmapfromsticker(Context context, String path) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        InputStream is;
        try {
            is = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Adds a bitmap sticker without shadow controls. The view fills its parent and is always added
     * to rel_frame. The passed container only goes to stickerView.rel. It fades in over 400 ms and
     * is selected at once through setCurrentEdit(…, false).
     */
    public void addSticker(Bitmap sticker,RelativeLayout containerRelativeLayout){
        StickerView stickerView = new StickerView(this);
        stickerView.rel(containerRelativeLayout);
        stickerView.setBitmap(sticker);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentView);
                rel_frame.removeView(stickerView);
                rel_frame.invalidate();

                closeStickerWindow();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                setCurrentEdit(stickerView,false);
            }

            @Override
            public void onTop(StickerView stickerView) {
            }

            @Override
            public void onDoubletap(StickerView stickerView) {

            }

            @Override
            public void onmove(StickerView stickerView){

            }
        });
        stickerView.setLayoutParams(layoutParams);
        rel_frame.addView(stickerView);
        mViews.add(stickerView);
        setFadeAnimation(stickerView);
        stickerarray.add(stickerView);
        stickerView.invalidate();
        rel_frame.invalidate();
          setCurrentEdit(stickerView,false);
    }

    /**
     * Makes stickerView the one being edited. Other selections are cleared first, and bringToFront
     * draws it above the other stickers. The text panel is closed, the option bar is shown, and
     * the slider panel is rebuilt from scratch each time so it always reflects this sticker's
     * values.
     */
    public void setCurrentEdit(StickerView stickerView,boolean showShadow){
        clearStickerSelection();
        mCurrentView = stickerView;
        mCurrentView.bringToFront();
        mCurrentView.setInEdit(true);

        closeTextWindow();
        if(sticker_opt.getVisibility()==View.INVISIBLE) {
            sticker_opt.startAnimation(up);
            sticker_opt.setVisibility(View.VISIBLE);
            // The reserved height gains 90 dp when the option bar opens. That only needs
            // recomputing if the bottom panel was not already counting those 90 dp.
            if(bottom_layout.getVisibility()!=View.VISIBLE)
                adjustResultSize();
        }
            //Seekbar Code
            seekbarlayout.removeAllViews();
            seekbarlayout.invalidate();

            // A transparent full-size Button is added first, so it sits beneath the slider rows
            // and covers the whole panel area.
            Button bt = new Button(getApplicationContext());
            bt.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams layoutParam =  new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout innerlay = new RelativeLayout(getApplicationContext());
        bt.setLayoutParams(layoutParam);
        innerlay.setBackgroundColor(Color.TRANSPARENT);
        innerlay.addView(bt);
        seekbarlayout.addView(innerlay);

        LinearLayout ll = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(params1);
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ll2 = new LinearLayout(getApplicationContext());
        ll2.setGravity(Gravity.CENTER);
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout ll3 = new LinearLayout(getApplicationContext());
        ll3.setOrientation(LinearLayout.HORIZONTAL);
        ll3.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.weight = 1.0f;
        ll2.setLayoutParams(params2);
        ll3.setLayoutParams(params2);
        ImageView img1 = new ImageView(getApplicationContext());
        img1.setImageResource(R.drawable.opacity);
        img1.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.rightMargin = Const.dpToPx(20);
        img1.setLayoutParams(params3);
        ll2.addView(img1);
        SeekBar seekbar = new SeekBar(getApplicationContext());
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params4.gravity = Gravity.CENTER ;
        seekbar.setLayoutParams(params4);
        // The custom track drawable is set only on API 23 and above. The thumb drawable is set on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            seekbar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
        }
        seekbar.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
        // Opacity runs from 0 to 255 and starts at the sticker's current alpha. Each change is
        // applied to the sticker right away.
        seekbar.setMax(255);
        seekbar.setProgress(stickerView.getalpha());
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    stickerView.setalphabt(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ll2.addView(seekbar);
        ll.addView(ll2);

        // The shadow row is built only for stickers added through addStickerBitmap. Stickers from
        // the asset list get the opacity slider alone.
        if(showShadow) {
            ImageView img2 = new ImageView(getApplicationContext());
            img2.setImageResource(R.drawable.shadow);
            img2.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params5.rightMargin = Const.dpToPx(20);
            img2.setLayoutParams(params5);
            ll3.addView(img2);
            // A stored shadow value other than 0 or 1 is applied again before the slider is shown.
            if (stickerView.getprogress() != 1) {
                if (stickerView.getprogress() != 0)
                    stickerView.setshadow(stickerView.getprogress());
            }
            SeekBar sb2 = new SeekBar(getApplicationContext());
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params6.gravity = Gravity.CENTER;
            sb2.setLayoutParams(params6);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sb2.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            }
            sb2.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
            // Shadow runs from 0 to 50. Moving it to 0 removes the shadow and stores 0, so the
            // shadow stays off when the panel opens again.
            sb2.setMax(50);
            sb2.setProgress(stickerView.getprogress());
            sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    if (i == 0) {
                        stickerView.resetshadow();
                        stickerView.setprogress(0);
                    } else {
                        stickerView.setshadow(i);
                        stickerView.setprogress(i);
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            ll3.addView(sb2);
            ll.addView(ll3);
        }
        seekbarlayout.addView(ll);
    }

    /**
     * Same as addSticker, except selecting the sticker (on creation and on every onEdit) passes
     * showShadow = true, which adds the shadow slider. onActivityResult uses it for images picked
     * from the gallery.
     */
    public void addStickerBitmap(Bitmap sticker,RelativeLayout containerRelativeLayout){
        StickerView stickerView = new StickerView(this);
        stickerView.rel(containerRelativeLayout);
        stickerView.setBitmap(sticker);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentView);
                rel_frame.removeView(stickerView);
                rel_frame.invalidate();

                closeStickerWindow();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                setCurrentEdit(stickerView,true);
            }

            @Override
            public void onTop(StickerView stickerView) {
            }

            @Override
            public void onDoubletap(StickerView stickerView) {

            }

            @Override
            public void onmove(StickerView stickerView){

            }
        });
        stickerView.setLayoutParams(layoutParams);
        rel_frame.addView(stickerView);
        mViews.add(stickerView);
        setFadeAnimation(stickerView);
        stickerarray.add(stickerView);
        stickerView.invalidate();
        rel_frame.invalidate();
        setCurrentEdit(stickerView,true);
    }

    /**
     * Display size in pixels from the system resources, covering the whole screen rather than this
     * window's content area.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * sizePercent is treated as a percentage of the frame size. For example, sizePercent = 50 with a
     * 1000x1500 frame gives 500x750.
     */
    public void setNewMaster() {
        newHeight = sizePercent * frameHeight / 100;
        newWidth = sizePercent * frameWidth / 100;
    }

    ImageView frameimgview;

    RecyclerViewDataAdapter filteradapter;

    /**
     * Fits the card to the screen. The scale is reset to 1 and the frame size is read from
     * framebt. Then the dp height held by the banner and open panels is reserved, and the smaller
     * of the width and height ratios is taken. Example: density 2, a 1080×1920 screen, no banner,
     * bottom panel open, a 1000×1500 frame. That gives 125 + 90 = 215 dp = 430 px reserved and
     * 1490 px free. widthS = (1080 − 60) / 1000 = 1.02 and heightS = 1490 / 1500 ≈ 0.993, so the
     * scale is about 0.993.
     */
    public void adjustResultSize(){
        cardView.setScaleX(1f);
        cardView.setScaleY(1f);

        frameWidth = framebt.getWidth();
        frameHeight = framebt.getHeight();

        int height ;
        if(adVisible)
            height = 175;
        else
            height = 125;


        // The text panel counts as 125 dp and takes priority. Otherwise the bottom panel or the
        // sticker option bar adds 90 dp, and with none of them open nothing is added.
        if(textStickerOperationLayout.getVisibility()==View.VISIBLE)
            height += 125;
        else if(bottom_layout.getVisibility()==View.VISIBLE || sticker_opt.getVisibility()==View.VISIBLE)
            height += 90;

        int availableHeight = (int)(getScreenHeight() - height * screenDensity);

        float widthS = (int) (getScreenWidth() - 30 * screenDensity) / (float) frameWidth;
        float heightS = (availableHeight) / (float) frameHeight;

        scaleFactor = Math.min(widthS, heightS);

        adjustFrameSize(frameHeight,frameWidth,height);

    }

    /**
     * The parameters shadow the fields of the same names, and the fields are left untouched.
     * rel_save is laid out at the frame's native pixel size, so the photo and stickers keep frame
     * coordinates. The card is then scaled from its top-left corner and shifted to centre it. With
     * the example from adjustResultSize, tx = (1080 − 993.3) / 2 ≈ 43 px and ty = ((1920 − 185 ×
     * 2) − 1490) / 2 = 30 px.
     */
    public void  adjustFrameSize(int newHeight,int newWidth,int height){

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth, newHeight);
        rel_save.setLayoutParams(lp);

        cardView.setPivotX(0);
        cardView.setPivotY(0);

        cardView.setScaleX(scaleFactor);
        cardView.setScaleY(scaleFactor);

        cardView.setTranslationX((getScreenWidth() - newWidth * scaleFactor) / 2);
        cardView.setTranslationY(((getScreenHeight() - (height - 30) * screenDensity) - (newHeight * scaleFactor)) / 2);

    }


    public void init() {
        rel_user.invalidate();
    }


    /**
     * A 400 ms fade-in used for new stickers and for the frame image when it changes.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(400);
        view.startAnimation(anim);
    }
    @Override
    public void onBackPressed() {

        // Back first closes the sticker option bar if it is showing. Only otherwise does it ask
        // whether to discard the work.
        if(sticker_opt.getVisibility()==View.VISIBLE){

            closeStickerWindow();

        }

        else {


            exitAct();

        }


    }

    /**
     * Confirmation dialog. The positive button finishes this activity and the negative button only
     * dismisses the dialog.
     */
    public void exitAct(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.discard_msg));
        dialog.setPositiveButton(getResources().getString(R.string.discard_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
    /**
     * Flag 1 slides fullBottomLyt up by bottom_layout's height. bottom_layout is made visible
     * first, so it is shown from the start of the slide. Any other flag slides it down and sets
     * bottom_layout to GONE when the slide ends. Both directions call adjustResultSize at the end,
     * because the reserved height depends on bottom_layout's visibility. The slide takes 200 ms
     * and accelerates.
     */
    public void expandOrCollapse(int flag){
        TranslateAnimation anim ;
        if(flag==1){
            anim	 =new TranslateAnimation(0.0f,0.0f,bottom_layout.getHeight(),0.0f);
            bottom_layout.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override

                public void onAnimationEnd(Animation animation) {
                    adjustResultSize();
                }
                });     }

        else{
            anim=new	TranslateAnimation(0.0f, 0.0f, 0.0f, bottom_layout.getHeight());
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    bottom_layout.setVisibility(View.GONE);
                    adjustResultSize();
                }
                public void onAnimationRepeat(Animation animation) {
                }
                public void onAnimationStart(Animation animation) {
                }
            });

        }
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateInterpolator(1.0f));
        fullBottomLyt.startAnimation(anim);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Closes the option bar before switching the strip to sticker categories.
            case R.id.btn_add:      closeStickerWindow();

                openSticker();
                break;
            // The flip, rotate and delete buttons act on mCurrentView, which setCurrentEdit sets
            // when a sticker is selected.
            case R.id.btn_fliph:
                mCurrentView.flipHorizontal();
                break;
            case R.id.btn_flipv:
                mCurrentView.flipVertical();
                break;
            case R.id.btn_rotate:
                mCurrentView.rotate();
                break;
            case R.id.btn_delete:

                        mViews.remove(mCurrentView);
                        rel_frame.removeView(mCurrentView);
                        rel_frame.invalidate();
                        closeStickerWindow();
                break;
            case R.id.btn_sticker_arrow:
                if(mCurrentView!=null){
                    mCurrentView.setInEdit(false);
                    mCurrentView.setInEdit(false);
                }
                closeStickerWindow();
                break;
            case R.id.btn_back:
                exitAct();
                break;
            // The arrow tag tracks panel state: "down" means expanded. Collapsing sets the tag to
            // "up" and passes 0 to mainSelection, which matches no case and so clears every
            // toolbar highlight. Otherwise openFrame expands the panel and shows the frame strip.
            case R.id.btn_arrow:
                if(img_arrow.getTag().equals("down")) {
                    expandOrCollapse(0);

                    img_arrow.setImageResource(R.drawable.arrow_up);
                    img_arrow.setTag("up");
                    mainSelection(0);
                }
                else{
                    openFrame();
                }
                break;
            // Selections are cleared first, so handles and selection lines are not drawn into the
            // image. The saved bitmap is textSticker's drawing cache, so only what that view and
            // its children draw ends up in the file.
            case R.id.btn_save:
                clearStickerSelection();
                if(mCurrentView!=null){
                    mCurrentView.setInEdit(false);
                    mCurrentView.setInEdit(false);
                }

                closeStickerWindow();

                textSticker.invalidate();
                textSticker.postInvalidate();
                textSticker.setDrawingCacheEnabled(true);
                textSticker.buildDrawingCache();
                Bitmap bmap = textSticker.getDrawingCache();
                File file = createDirectoryAndSaveFile(bmap);
                // When writing fails, a toast is shown and this case ends, so no media scan, ad or
                // navigation happens.
                if (file == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The media scan registers the new PNG with the system's media store so galleries
                // can list it.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
                // Both paths end at Saveimageview with the same toast. It happens right away when
                // no interstitial is ready, and otherwise from the ad's onAdClosed callback.
                if (iad.isLoaded()) {
                    iad.show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(MainActivity.this, Saveimageview.class));
                }
                iad.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                        Intent in = new Intent(MainActivity.this, Saveimageview.class);
                        startActivity(in);
                    }
                });
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_flip:
                touchImageView.flipHorizontal();
                break;
            // Request code 1 picks a new photo. It returns in onActivityResult, which handles
            // result code 1.
            case R.id.btn_galary:
                clearStickerSelection();
                Intent intent=new Intent(getApplicationContext(),GalleryView.class);
                intent.putExtra("fromsticker",2);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_frame:
                openFrame();
                break;
            // Expands the panel, highlights the filter button, scrolls to the selected filter
            // index, hides the download and gallery-import buttons, and puts the filter adapter
            // into the strip.
            case R.id.btn_filter:
                openBottomWindow();
                clearStickerSelection();
                mainSelection(R.id.btn_filter);
                for (int i = 0; i < filterName.length; i++) {
                    if (Const.selection == i) {
                        stickerrecycleview.scrollToPosition(i);
                    }

                }

                download_layout.setVisibility(View.GONE);
                right_btn.setVisibility(View.GONE);
                right_layout.setVisibility(View.GONE);
                stickerrecycleview.setAdapter(filteradapter);
                break;
            case R.id.btn_sticker:

                openSticker();
                break;
            // isTextEdit is false here, so OK in the dialog creates a new text sticker preset with
            // "Hello!".
            case R.id.btn_text:
                clearStickerSelection();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
               showInputDialog("Hello!");
                break;
            // Request code 2 picks an image to add as a shadow-capable sticker. It returns in
            // onActivityResult with result code 2.
            case R.id.right_btn:
            case R.id.right_layout:
                Intent intent2= new Intent(getApplicationContext(),GalleryView.class);
                intent2.putExtra("fromsticker",1);
                startActivityForResult(intent2,2);
                break;
            // ALIGN_NORMAL and ALIGN_OPPOSITE are left and right for left-to-right text. Like
            // every text-style control below, this needs textDrawArrayList to hold at least idT
            // entries, because it reapplies all style fields to the sticker at idT − 1.
            case R.id.alignLeft:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                aL.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                aC.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                aR.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.alignCenter:
                alignment = Layout.Alignment.ALIGN_CENTER;
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                aL.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                aC.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                aR.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.alignRight:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                aL.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                aC.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                aR.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            // Each style button stores the Typeface constant in finalTextStyle[0] and the font in
            // finalTextStyle[1], then reapplies all fields and moves the highlight. Bold, italic
            // and bold-italic fall back to fonts[0] when no font has been chosen.
            case R.id.txtNormal:
                finalTextStyle[1] = textfont;
                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                style = "Normal";
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                setTextTypeSelection(style);
                break;
            case R.id.txtBold:
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                } else {
                    finalTextStyle[1] = fonts[0];
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                }
                style="Bold";
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                setTextTypeSelection(style);
                break;
            case R.id.txtItalic:
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                    finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                } else {
                    finalTextStyle[1] = fonts[0];
                    finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                }
                style="Italic";
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                setTextTypeSelection(style);
                break;
            case R.id.txtBoldItalic:
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);
                } else {
                    finalTextStyle[1] = fonts[0];
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);
                }
                style="Bolditalic";
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                setTextTypeSelection(style);
                break;
            // Shadow and underline are toggles. The icon tint shows the new state, and
            // runtimeTextStickerChanges adds or removes the effect.
            case R.id.txtShadow:
                if (textShadow) {
                    imgShadow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    textShadow = false;
                } else {
                    imgShadow.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    textShadow = true;
                }
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                break;
            case R.id.txtUnderline:
                if (underline) {
                    imgUnderline.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    underline = false;
                } else {
                    imgUnderline.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    underline = true;
                }
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                break;
            // Reopens the dialog with the current sticker's text, or an empty field if there is no
            // text sticker yet. isTextEdit makes OK edit the sticker instead of adding one.
            case R.id.keyBoardTab:

                isTextEdit = true;

                if (textDrawArrayList.size() != 0)
                    showInputDialog(textDrawArrayList.get(idT-1).getText());
                else
                    showInputDialog("");
                break;
            // Shows the font list. A new adapter and one-column vertical grid are created each
            // time, and the font tab icon is tinted as active.
            case R.id.fontStyleTab:
                rvListandFont.setVisibility(View.VISIBLE);
                colorOpacityLayout.setVisibility(View.GONE);
             btnLayout.setVisibility(View.GONE);
                fontListAdapter = new FontListAdapter();
                LinearLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 1);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager.isAutoMeasureEnabled();
                rvListandFont.setLayoutManager(layoutManager);
                rvListandFont.setAdapter(fontListAdapter);

                listImage.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                fontStyleImg.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                fontColorImg.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                break;

            // Shows the style buttons with their highlights synced to style, underline and
            // textShadow, so they match the selected sticker.
            case R.id.listTab:
                rvListandFont.setVisibility(View.GONE);
                colorOpacityLayout.setVisibility(View.GONE);

                setTextTypeSelection(style);
                if(underline)
                    imgUnderline.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                else
                    imgUnderline.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                if(textShadow)
                    imgShadow.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                else
                    imgShadow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                btnLayout.setVisibility(View.VISIBLE);
                listImage.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                fontStyleImg.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                fontColorImg.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                fontListAdapter.notifyDataSetChanged();
                break;

            // Shows the colour grid and opacity slider. The slider range is 0 to 255 and starts at
            // the current sticker's alpha when one exists.
            case R.id.colorTab:
                rvListandFont.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                colorOpacityLayout.setVisibility(View.VISIBLE);

                fontColorAdapter = new FontColorAdapter();
                GridLayoutManager layoutManager1 = new GridLayoutManager(MainActivity.this, 1);
                layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                layoutManager1.isAutoMeasureEnabled();
                textColorRecyclerView.setLayoutManager(layoutManager1);
                textColorRecyclerView.setAdapter(fontColorAdapter);

                listImage.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                fontStyleImg.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                fontColorImg.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                opacitySeekbar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                opacitySeekbar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                opacitySeekbar.setMax(255);
                if (textDrawArrayList.size() != 0)
                    opacitySeekbar.setProgress(textDrawArrayList.get(idT-1).getAlpha());

                opacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Opacity is stored and applied only when at least one text sticker
                        // exists.
                        if (textDrawArrayList.size() != 0) {
                            fontOpacity = progress;
                            runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                break;

            case R.id.addTextTab:
                showInputDialog("Hello!");
                break;

            // Finishes text editing: selection lines are cleared, the panel is closed and the
            // style buttons are hidden.
            case R.id.doneTab:

                textSticker.removeAllline();
                textSticker.invalidate();

                closeTextWindow();
                btnLayout.setVisibility(View.GONE);
                break;

            // In sticker mode this opens StickerActivity. Otherwise it opens FramePicker in mode 2
            // with request code 12, and onActivityResult handles the reply when the result is
            // RESULT_OK.
            case R.id.downloadbtn:
            case R.id.download_layout:
                Log.d("SSSSS",""+stickerboolean);
                if(stickerboolean){

                    startActivity(new Intent(getApplicationContext(),StickerActivity.class));

                }else{
                    Intent frameintent = new Intent(getApplicationContext(), FramePicker.class);
                    frameintent.putExtra("mode", 2);
                    startActivityForResult(frameintent, 12);
                }

                break;

            default:
                break;
        }

    }

    /**
     * All four style icons are reset to the primary tint, then only the one matching type gets the
     * accent. A string that is not one of the four leaves none highlighted.
     */
    public void setTextTypeSelection(String type){
        imgNormal.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        imgBold.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        imgItalic.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        imgBolditalic.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        switch (type) {
            case "Normal":
                imgNormal.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case "Bold":
                imgBold.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case "Italic":
                imgItalic.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case "Bolditalic":
                imgBolditalic.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            default:
                break;
        }
    }

    /**
     * Non-cancelable text dialog with the keyboard shown and the cursor placed after the prefilled
     * text. OK on blank or whitespace-only input shows an error and keeps the dialog open.
     */
    protected void showInputDialog(String text) {
        final Dialog fontdialog = new Dialog(this);
        fontdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontdialog.setContentView(R.layout.input_dialog);
        fontdialog.setCancelable(false);
        final EditText editText = (EditText) fontdialog.findViewById(R.id.edittext);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        Button okay = (Button) fontdialog.findViewById(R.id.okay);
        Button cancel = (Button) fontdialog.findViewById(R.id.cancel);

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setError(getString(R.string.et_error));
                } else {
                    textstring = editText.getText().toString();
                    // A new sticker starts from default style state: fonts[0], normal style,
                    // opacity 255, centred, black, no shadow or underline. The font list is open
                    // and the matching tab icons are tinted.
                    if (!isTextEdit) {
                        textSticker.removeAllline();
                        colorOpacityLayout.setVisibility(View.GONE);
                       btnLayout.setVisibility(View.GONE);
                        rvListandFont.setVisibility(View.VISIBLE);
                        fontListAdapter = new FontListAdapter();
                        LinearLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 1);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        layoutManager.isAutoMeasureEnabled();
                        rvListandFont.setLayoutManager(layoutManager);
                        rvListandFont.setAdapter(fontListAdapter);
                        listImage.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                        fontStyleImg.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                        aC.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                        aR.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                        aL.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                        fontColorImg.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                        finalTextStyle[1] = fonts[0];
                        finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                        textfont = fonts[0];
                        fontOpacity=255;
                        alignment = Layout.Alignment.ALIGN_CENTER;
                        textcolor = Color.BLACK;
                        textShadow = false;
                        underline = false;
                        style = "Normal";

                        textSticker.removeCurrentSticker();

                        // Rough size from the line count and length. "Hello!" (one line, 6 chars)
                        // gives height 1 × 30 + 50 = 80 and width 6 × 22 + 50 = 182. "Hi\nthere"
                        // (two lines, 8 chars) gives height 110 and width (int)(8 × 3.5 + 50) =
                        // 78.
                        int height = getLineCount(textstring)*30+50;
                        int width;
                        if(getLineCount(textstring)>1)
                            width = (int)(textstring.length()*3.5f+50);
                        else
                            width = textstring.length()*22+50;

                        TextSticker textStickers = new TextSticker(MainActivity.this);
                        textStickers.setWidth(width);
                        textStickers.setHeight(height);
                        textStickers.setDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.sticker_transparent_background));
                        textStickers.setText(textstring);

                        textStickers.setTextAlign(alignment);
                        textStickers.setTypeface(Typeface.createFromAsset(getAssets(), finalTextStyle[1]), finalTextStyle[1]);
                        textStickers.setAlpha(fontOpacity);
                        textStickers.setTextColor(textcolor);

                        textStickers.resizeText();

                        textSticker.addSticker(textStickers);
                        textDrawArrayList.add(textStickers);
                        // The id is the list size after appending, so the new sticker's id is its
                        // index + 1, and idT now points at it.
                        textStickers.setid(textDrawArrayList.size());
                        idT = textStickers.getid();

                        if(mCurrentView!=null){
                            mCurrentView.setInEdit(false);
                            mCurrentView.setInEdit(false);
                        }
                        closeStickerWindow();
                        // The bitmap sticker bar is closed and the text panel shown, then the card
                        // is refitted for the taller 125 dp panel.
                        textStickerOperationLayout.setVisibility(View.VISIBLE);
                        adjustResultSize();
                    }
                    isTextEdit = false;
                    // Runs for both new and edited text, so an edit applies the new textstring and
                    // all current style fields to the sticker at idT − 1.
                    runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                    fontdialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isTextEdit = false;
                fontdialog.dismiss();
            }
        });
        fontdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        fontdialog.show();
    }

    /**
     * Expands only when the arrow tag says the panel is collapsed, then flips the tag. Repeated
     * calls do not replay the slide.
     */
    public void openBottomWindow(){
        if (img_arrow.getTag().equals("up")) {
            expandOrCollapse(1);
            img_arrow.setImageResource(R.drawable.arrow_down);
            img_arrow.setTag("down");

        }

    }
    /**
     * Switches the strip to frames. It expands the panel, highlights the frame button, scrolls to
     * the selected frame, shows the download button and hides gallery import. A new frame adapter
     * is created each time, bound to frameimgview and the strip. stickerboolean becomes false, so
     * download opens FramePicker.
     */
    public void openFrame(){
        openBottomWindow();
        clearStickerSelection();
        mainSelection(R.id.btn_frame);
        for (int i = 0; i < Const.framethumbpath.length; i++) {
            if (Const.frameselect == i) {
                stickerrecycleview.scrollToPosition(i);
            }

        }
        download_layout.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.GONE);
        right_layout.setVisibility(View.GONE);
        frameadapter=new	Frameadapter_horizontal(MainActivity.this,1,Const.framethumbpath,"",frameimgview,horizontalLayoutManager,stickerrecycleview);
        stickerrecycleview.setAdapter(frameadapter);
        stickerboolean=false;
    }
    /**
     * Switches the strip to sticker categories. It also shows the gallery-import button and sets
     * stickerboolean, so the download button opens StickerActivity.
     */
    public void openSticker(){

        openBottomWindow();
        clearStickerSelection();
        mainSelection(R.id.btn_sticker);
        stickerboolean=true;
        download_layout.setVisibility(View.VISIBLE);
        right_layout.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.VISIBLE);
        stickerrecycleview.setAdapter(stickercategoryadaper);

    }
    /**
     * Every toolbar icon is tinted primary, then the icon for the given view id gets the accent.
     * Any other value, such as 0, leaves none highlighted.
     */
    public void mainSelection(int Sel){

        img_frame.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        img_galary.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        img_filter.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        img_sticker.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        img_text.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        switch (Sel)
        {
            case R.id.btn_frame: img_frame.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_galary:
                img_galary.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_filter:
                img_filter.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_sticker:
                img_sticker.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_text:
                img_text.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }

    /**
     * Called back by the frame adapter with a thumbnail name. The name is mapped to
     * "frame_original/<name>.png", faded in, and the card is refitted, because the new frame's
     * pixel size sets the card size.
     */
    @Override
    public void setframe(String img)
    {
        framebt=getbitmapfromsticker(getApplicationContext(),"frame_original/"+ Const.removeExtension(img)+".png");

        setFadeAnimation(frameimgview);
        frameimgview.setImageBitmap(framebt);
        adjustResultSize();
    }


    //Filter Code
    public String[] filterName = {"Original", "Gamma", "Blur", "Gray", "Exposure", "Hue", "Vignette", "Sepia", "Red", "Green", "Blue", "Mono", "Sharpen", "Emboss", "Lookup", "Haze", "Sketch", "Invert"};
    /**
     * Filter strip adapter. Position i shows filterName[i] with the drawable whose name is that
     * filter in lower case, for example "Gamma" uses drawable "gamma". Const.selection marks the
     * highlighted entry.
     */
    public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

        int paddingPixel = 0;

        public RecyclerViewDataAdapter() {
            // 3 dp of padding, for example 6 px at density 2. With the accent background it draws
            // a border around the selected item.
            paddingPixel = (int) (3 * getResources().getDisplayMetrics().density);

        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            View v = mInflater.inflate(R.layout.recycle_effect_img, viewGroup, false);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, int i) {

            final int position = i;

            // Background and padding are reset on every bind because holders are recycled.
            // Otherwise an old highlight could appear on another item.
            holder.rel.setCardBackgroundColor(Color.TRANSPARENT);
            holder.rel.setContentPadding(0, 0, 0, 0);

            if(i == Const.selection){
                holder.rel.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                holder.rel.setContentPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);

            }
            holder.img.setImageResource(getResources().getIdentifier("drawable/" + filterName[i].toLowerCase(), null, getPackageName()));
            holder.txt.setText(filterName[i]);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // A tap on one of the first two visible items scrolls back by one, except at
                    // position 0. A tap on one of the last two scrolls forward by one. For
                    // example, with items 4 to 8 visible, tapping 5 scrolls to 4 and tapping 7
                    // scrolls to 8.
                    int first = horizontalLayoutManager.findFirstVisibleItemPosition();
                    int last = horizontalLayoutManager.findLastVisibleItemPosition();

                    if(position ==first || position == first+1){
                        if(position!=0)
                            stickerrecycleview.smoothScrollToPosition(position-1);

                    }

                    else if(position ==last || position == last-1) {
                        stickerrecycleview.smoothScrollToPosition(position+1);
                    }

                    // Filters do not stack. Each choice renders a new bitmap from the unfiltered
                    // userbt, and "Original" shows userbt itself.
                    Const.selection= position;
                    applyEffect(filterName[position]);
                    if(position == 0){
                        if (userbt != null) {
                            touchImageView.setImageBt(userbt);
                        }
                    }
                    else {

                        if (userbt != null) {
                            touchImageView.setImageBt(gpuImage.getBitmapWithFilterApplied(userbt));
                        }
                    }

                    // Rebinds every item so the highlight moves to the new Const.selection.
                    notifyDataSetChanged();
                }
            });

        }


        @Override
        public int getItemCount() {
            return filterName.length;
        }


        class ItemRowHolder extends RecyclerView.ViewHolder {

            ImageView img;
            TextView txt;
            CardView rel;

            ItemRowHolder(View view) {
                super(view);
                this.img = view.findViewById(R.id.recycleImage);
                this.txt = view.findViewById(R.id.txt_effect);
                this.rel = view.findViewById(R.id.filter_rel);

            }

        }
    }

    /**
     * Horizontal layout manager with a slower smooth scroll, used by the shared strip.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager
    {
        private Context mContext;
        public MyCustomLayoutManager(Context context)
        {
            super(context);
            mContext = context;
        }
        @Override
        public void setOrientation(int orientation)
        {
            // Any orientation passed in is ignored, so this manager always lays out horizontally.
            super.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
        {
            LinearSmoothScroller smoothScroller =	new LinearSmoothScroller(mContext)
            {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this
                            .computeScrollVectorForPosition(targetPosition);
                }

                //This returns the milliseconds it takes to
                //scroll one pixel.
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
                {
                    // 350 ms per inch divided by dots per inch gives ms per pixel. At 320 dpi that
                    // is about 1.09 ms, so a 300 px scroll takes about 330 ms.
                    return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
        private static final float MILLISECONDS_PER_INCH = 350f;
    }


    /**
     * Sets the GPUImage filter matching a filterName entry. "Original", and any title not listed,
     * leaves the previous filter in place, which is harmless because position 0 shows userbt
     * without rendering. The red, green and blue filters scale one channel by 1.2. Lookup decodes
     * a colour lookup table from a drawable.
     */
    private void applyEffect(String title)
    {
        switch (title) {
            case "Original":
                break;
            case "Gamma":
                gpuImage.setFilter(new GPUImageGammaFilter(eff));
                break;
            case "Blur":
                gpuImage.setFilter(new GPUImageGaussianBlurFilter());
                break;
            case "Gray":
                gpuImage.setFilter(new GPUImageGrayscaleFilter());
                break;
            case "Exposure":
                gpuImage.setFilter(new GPUImageExposureFilter(eff / 4));
                break;
            case "Hue":
                gpuImage.setFilter(new GPUImageHueFilter((eff) * 10f));
                break;
            case "Vignette":
                gpuImage.setFilter(new GPUImageVignetteFilter(new PointF(eff / 4, eff / 4), new float[]{0.3f, 0f, 0f}, 0.1f, 0.7f));
                break;
            case "Sepia":
                gpuImage.setFilter(new GPUImageSepiaFilter());
                break;
            case "Red":
                gpuImage.setFilter(new GPUImageRGBFilter(1.2f, 1f, 1f));
                break;
            case "Green":
                gpuImage.setFilter(new GPUImageRGBFilter(1f, 1.2f, 1f));
                break;
            case "Blue":
                gpuImage.setFilter(new GPUImageRGBFilter(1f, 1f, 1.2f));
                break;
            case "Sketch":
                gpuImage.setFilter(new GPUImageSketchFilter());
                break;
            case "Invert":
                gpuImage.setFilter(new GPUImageColorInvertFilter());
                break;
            case "Mono":
                gpuImage.setFilter(new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
                break;
            case "Sharpen":
                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                sharpness.setSharpness(2.0f);
                gpuImage.setFilter(sharpness);
                break;
            case "Emboss":
                gpuImage.setFilter(new GPUImageEmbossFilter());
                break;
            case "Lookup":
                GPUImageLookupFilter gpuImageLookupFilter = new GPUImageLookupFilter();
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                gpuImage.setFilter(gpuImageLookupFilter);
                break;
            case "Haze":
                gpuImage.setFilter(new GPUImageHazeFilter());
                break;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three replies are handled. Request and result 2 add a gallery image as a shadow-capable
        // sticker. Request and result 1 replace the photo. Request 12 with RESULT_OK changes the
        // frame. Any other pair is ignored.
        if(requestCode==2 && resultCode==2)
        {
            String imgpath=data.getStringExtra("path");
            if(imgpath!=null) {

                addStickerBitmap(ImageUtils.getInstance().getCompressedBitmap(imgpath), rel_frame);
            }
        }
        else if (requestCode == 1 && resultCode == 1) {

            String imgpath = data.getStringExtra("path");
                if (imgpath != null) {
                    // A new photo is shown unfiltered, so the filter selection is reset to 0 and
                    // the frame strip is reopened.
                    userbt = ImageUtils.getInstance().getCompressedBitmap(imgpath);
                    touchImageView.setImageBt(userbt);
                    Const.selection = 0;
                    openFrame();
                }
            }
        else if(requestCode ==12 && resultCode==RESULT_OK){

            for (int i = 0; i < Const.framethumbpath.length; i++) {
                if (Const.frameselect == i) {
                    stickerrecycleview.scrollToPosition(i);
                }

            }
            // Reloads the frame named in the reply and rebinds the frame adapter so its highlight
            // redraws. The card is then refitted to the new frame size.
            pathposition = Const.removeExtension(data.getStringExtra("pathposition"))+".png";
            framebt = getbitmapfromsticker(getApplicationContext(), "frame_original/" + pathposition);
            frameimgview.setImageBitmap(framebt);
            frameadapter.notifyDataSetChanged();
            adjustResultSize();
        }
    }


    /**
     * Sticker category strip over stickerlist. Each bind decodes its thumbnail from the "stick"
     * assets, and a tap adds the same asset as a sticker without shadow controls.
     */
    class Stickercategoryadaper extends RecyclerView.Adapter<Stickercategoryadaper.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater =LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(R.layout.stickercategory_item,viewGroup,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position)
        {
            holder.imageView.setImageBitmap(getbitmapfromsticker(MainActivity.this,"stick"+"/"+stickerlist[position]));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    addSticker(getbitmapfromsticker(getApplicationContext(),"stick"+"/"+stickerlist[position]),rel_frame);
                   }
            });
        }

        @Override
        public int getItemCount() {
            return stickerlist.length;
        }
        public class MyViewHolder extends RecyclerView.ViewHolder{

            public ImageView imageView;
            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.sticker_img);

            }
        }
    }


    /**
     * Fills stickerlist in the background and builds the category adapter back on the main thread
     * in onPostExecute, so the adapter never sees a null list.
     */
    private class StickerOperation extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            stickercategoryadaper = new Stickercategoryadaper();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Sorting uses the digits in each name. "s2.png" (2) comes before "s10.png" (10),
                // which a plain string sort would reverse. A name without digits, or with a number
                // too large for an int, makes parseInt throw. The exception is swallowed, and the
                // array keeps whatever order it had when sorting stopped.
                stickerlist = getAssets().list("stick");
                Arrays.sort(stickerlist, new Comparator<String>() {
                    @Override
                    public int compare(String name1, String name2) {

                        int num1 = Integer.parseInt(name1.replaceAll("\\D",""));
                        int num2 = Integer.parseInt(name2.replaceAll("\\D",""));
                        return num1-num2;
                    }
                });
            } catch (Exception ignored) {
            }
            return null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering makes sure it is unregistered only once.
        if (stickerReceiver != null) {
            unregisterReceiver(stickerReceiver);
            stickerReceiver = null;
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only "sticker" broadcasts match. Their "pos" extra picks the index in stickerlist.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sticker");
        // The receiver is registered once, when the editor is created, and unregistered in
        // onDestroy, so a sticker picked while another screen is on top still arrives.
        registerReceiver(stickerReceiver, intentFilter);
    }

    /**
     * Writes the bitmap as a PNG into a folder named after the app at the root of external
     * storage, creating the folder if needed. The name comes from a random int, which is also
     * stored in Const.storetime. For example, -123 gives "Img-123.png". An existing file with the
     * same name is deleted first. PNG is lossless, so the quality value 100 has no effect, and
     * try-with-resources closes the stream.
     */
    private File createDirectoryAndSaveFile(Bitmap imageToSave) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!direct.exists()) {
            direct.mkdirs();
        }
        Random random = new Random();
        long storetime = random.nextInt();
        File file = new File(direct, "Img" + storetime + ".png");
        Const.storetime = storetime;
        if (file.exists()) {
            file.delete();
        }
        // A write failure is printed and gives null, so the caller neither scans the file nor
        // says it was saved.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * Font list. Each row renders in its own font from assets. The row matching finalTextStyle[1]
     * is tinted accent. A tap stores the font in textfont and finalTextStyle[1], reapplies all
     * style fields and rebinds.
     */
    public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {
        @Override
        public int getItemCount() {
            return fonts.length;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_list, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            holder.textStyle.setTypeface(Typeface.createFromAsset(getAssets(), fonts[i]));

            if (finalTextStyle[1].equals(fonts[i]))
                holder.textStyle.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
            else
                holder.textStyle.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

            final int position = i;
            holder.textStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textfont = fonts[position];
                    finalTextStyle[1] = fonts[position];
                    runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is never
            // reused for a different position.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textStyle;
            RelativeLayout lay;

            ViewHolder(@NonNull View view) {
                super(view);
                lay = (RelativeLayout) view.findViewById(R.id.lay);
                textStyle = (TextView) view.findViewById(R.id.textStyle);
            }
        }
    }

    /**
     * Colour grid over the strings in Const.gridColor, parsed with Color.parseColor. The swatch
     * equal to textcolor fills its marker with that colour. A tap sets textcolor, reapplies the
     * style and rebinds to move the marker.
     */
    public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.ViewHolder> {
        @Override
        public int getItemCount() {
            return Const.gridColor.length;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_color_grid, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
            holder.fontColor.setBackgroundColor(Color.parseColor(Const.gridColor[i]));
            holder.simg.setBackgroundColor(Color.TRANSPARENT);
            if (textcolor == Color.parseColor(Const.gridColor[i]))
                holder.simg.setBackgroundColor(Color.parseColor(Const.gridColor[i]));
            else
                holder.simg.setBackgroundColor(Color.TRANSPARENT);


            holder.fontColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textcolor = Color.parseColor(Const.gridColor[i]);

                    runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView fontColor, simg;

            ViewHolder(@NonNull View view) {
                super(view);
                fontColor = view.findViewById(R.id.colorimg);
                simg = view.findViewById(R.id.simg);
            }
        }
    }



    //Text
    String style = "Normal";
    /**
     * Rewrites the given sticker from the shared fields: size from the same formula as a new
     * sticker, text, alignment, alpha, style name, shadow, underline, font with the parsed
     * Typeface style, and colour. It is then resized and replaced in textSticker. The style
     * parameter shadows the field of the same name.
     */
    private void runtimeTextStickerChanges(TextSticker textStickers, String style) {
        int height = getLineCount(textstring) * 30 + 50;
        int width;
        if (getLineCount(textstring) > 1)
            width = (int) (textstring.length() * 3.5f + 50);
        else
            width = textstring.length() * 22 + 50;

        textStickers.setHeight(height);
        textStickers.setWidth(width);
        textStickers.setDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.sticker_transparent_background));
        textStickers.setText(textstring);
        textStickers.setTextAlign(alignment);
        textStickers.setAlpha(fontOpacity);
        textStickers.setStyle(style);
        if (textShadow) {
            textStickers.setShadow();
        } else {
            textStickers.removeShadow();
        }
        if (underline) {
            textStickers.drawUnderLine();
        } else {
            textStickers.removeUnderLine();
        }
        textStickers.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), finalTextStyle[1]), Integer.parseInt(finalTextStyle[0])), finalTextStyle[1]);
        textStickers.setTextColor(textcolor);

        textStickers.resizeText();
        textSticker.replace(textStickers);
    }


    /**
     * An empty string still counts as 1, because split returns one empty piece when nothing
     * matches.
     */
    public int getLineCount(String string) {

        // The split happens at "\r\n", '\n' and '\r', so "a\r\nb" yields 2 pieces. Trailing empty
        // pieces are dropped, so "a\n" counts as 1.
        String[] lines = string.split("\r\n|[\n\r]");

        return lines.length;
    }



    /**
     * Sets the default text state ("Hello!", fonts[0], opacity 255, centred, black, no shadow or
     * underline) and registers the text sticker listener. Text editing is driven through this
     * listener.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void preparation() {

        textstring = "Hello!";
        finalTextStyle[1] = fonts[0];
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        textcolor = Color.BLACK;
        underline = false;
        textShadow = false;

        textSticker.setOnStickerOperationListener(new mivevo.myapplication.newlib.com.xiaopo.flying.sticker.StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting a text sticker closes the text panel.
                closeTextWindow();
            }

            @Override
            public void removeline() {
            }

            @Override
            public void onDrag(Sticker sticker) {
            }


            // Touches with no sticker are ignored. The state is reloaded only when the panel is
            // hidden or a different sticker is touched, so touching the sticker being edited does
            // not reset the panel.
            @Override
            public void onTouch(Sticker sticker) {
                if (sticker == null) {
                    return;
                }
                if (textStickerOperationLayout.getVisibility() != View.VISIBLE || (idT != sticker.getid())) {


                    opacitySeekbar.setProgress(fontOpacity);
                    if(mCurrentView!=null){
                        mCurrentView.setInEdit(false);
                        mCurrentView.setInEdit(false);
                    }
                    closeStickerWindow();
                    // The touched sticker's id becomes idT, so idT − 1 indexes it in
                    // textDrawArrayList.
                    idT = sticker.getid();
                    if(textStickerOperationLayout.getVisibility()!=View.VISIBLE) {
                        textStickerOperationLayout.setVisibility(View.VISIBLE);
                        textStickerOperationLayout.startAnimation(slide_up);
                        adjustResultSize();

                    }
                    rvListandFont.setVisibility(View.VISIBLE);
                    colorOpacityLayout.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    // Copies the touched sticker's opacity, text, font, style, colour, alignment,
                    // shadow and underline into the shared fields. Later panel edits start from
                    // these values.
                    TextSticker textStickers = textDrawArrayList.get(idT-1);
                    textfont = fonts[0];
                    fontOpacity =textStickers.getAlpha();
                    textstring = textStickers.gettext();
                    booleantext = false;
                    finalTextStyle[1] = textStickers.getFontName();
                    textfont = finalTextStyle[1];
                    style = textStickers.getStyle();

                        // Maps the stored style name back to its Typeface constant. A name outside
                        // the four leaves finalTextStyle[0] unchanged.
                        switch (style) {
                            case "Normal":
                                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                                break;
                            case "Bold":
                                finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                                break;
                            case "Italic":
                                finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                                break;
                            case "Bolditalic":
                                finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);
                                break;
                        }

                    textcolor = textStickers.getColor();
                    alignment =textStickers.getAlignment();
                    textShadow = textStickers.getShadow();
                    underline = textStickers.getUnderLine();

                    if (underline)
                        imgUnderline.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    else
                        imgUnderline.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                    if (textShadow)
                        imgShadow.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    else
                        imgShadow.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                    // The opacity slider and the font list are refreshed from the reloaded values,
                    // with the font tab marked active.
                    opacitySeekbar.setProgress(fontOpacity);
                    fontListAdapter = new FontListAdapter();
                    LinearLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 1);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    layoutManager.isAutoMeasureEnabled();
                    rvListandFont.setLayoutManager(layoutManager);
                    rvListandFont.setAdapter(fontListAdapter);
                    listImage.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    fontStyleImg.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    fontColorImg.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                    fontListAdapter.notifyDataSetChanged();



                }
            }


            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onDoubletap(Sticker sticker) {

            }

            @Override
            public void Ontap(Sticker sticker) {


            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }


        });
    }
}
