package mivevo.myapplication.newlib.com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws its children, then its text stickers over them.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker handlingSticker;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public void replace(Sticker sticker) {
        invalidate();
    }

    public void removeAllline() {
        handlingSticker = null;
        invalidate();
    }

    public void removeCurrentSticker() {
        if (handlingSticker != null) stickers.remove(handlingSticker);
        handlingSticker = null;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    public interface OnStickerOperationListener {
        void onStickerDeleted(Sticker sticker);

        void removeline();

        void onDrag(Sticker sticker);

        void onTouch(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onDoubletap(Sticker sticker);

        void Ontap(Sticker sticker);

        void onStickerClicked(Sticker sticker);
    }
}
