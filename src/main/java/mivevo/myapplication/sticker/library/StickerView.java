package mivevo.myapplication.sticker.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One picture sticker laid over rel_frame, drawing its bitmap through a matrix.
 */
public class StickerView extends ImageView {
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private OperationListener operationListener;
    private RelativeLayout container;
    private boolean inEdit;
    private int alpha = 255, progress;

    public StickerView(Context context) {
        super(context);
    }

    public void rel(RelativeLayout container) {
        this.container = container;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, null);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public int getalpha() {
        return alpha;
    }

    public void setalphabt(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public int getprogress() {
        return progress;
    }

    public void setprogress(int progress) {
        this.progress = progress;
    }

    public void setshadow(int size) {
    }

    public void recetshadow() {
    }

    public void flipHorizontal() {
    }

    public void flipVertical() {
    }

    public void rotate() {
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onDoubletap(StickerView stickerView);

        void onmove(StickerView stickerView);
    }
}
