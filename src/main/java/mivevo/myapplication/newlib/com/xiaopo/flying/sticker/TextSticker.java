/*
 * Draws a text sticker: its drawable stretched to the box set by setWidth and setHeight, with the
 * text laid out on top, all through the sticker's matrix. The style setters keep their choices in
 * fields and, where they affect drawing, on one TextPaint. The layout that draw uses is built only
 * by resizeText, so resizeText must run again after the text, box or alignment change for the
 * change to show.
 */
package mivevo.myapplication.newlib.com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text drawn in a box of setWidth x setHeight over its drawable.
 */
public class TextSticker extends Sticker {
    /**
     * Also the paint every trial layout in resizeText measures with, so its size ends as the
     * chosen one.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private StaticLayout layout;
    /**
     * alpha and color are kept apart from textPaint so each can be put back after the other
     * changes it.
     */
    private int width, height, alpha = 255, color = Color.BLACK;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String fontName, style = "Normal";
    private boolean shadow, underline;

    public TextSticker(Context context) {
        textPaint.setColor(color);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // The bounds are set on each draw, so the drawable follows any new box size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // The layout exists once resizeText has run; its lines sit centred in the box's height.
        if (layout != null) {
            // Centres the block vertically: a 200-high box with a 150-high layout shifts it down
            // by 25.
            canvas.translate(0, (height - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float angle, RectF rect, float px, float py, int hMargin, int vMargin) {
        canvas.save();
        // The rect arrives unturned around (px, py); rotating the canvas about that point turns it
        // to match the sticker.
        canvas.rotate(angle, px, py);
        canvas.drawRect(rect, outlinePaint);
        canvas.restore();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String gettext() {
        return text;
    }

    public void setid(int id) {
        this.id = id;
    }

    @Override
    public int getid() {
        return id;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setTypeface(Typeface typeface, String fontName) {
        textPaint.setTypeface(typeface);
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * The text's opacity, 0 to 255.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        textPaint.setAlpha(alpha);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setTextColor(int color) {
        this.color = color;
        // setColor also sets the paint's alpha, so the opacity is put back.
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
    }

    public int getColor() {
        return color;
    }

    /**
     * Only records the style name: the Typeface given to setTypeface carries the style itself.
     */
    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }

    public void setShadow() {
        shadow = true;
        // Radius 4, offset 3 px right and down, in gray.
        textPaint.setShadowLayer(4, 3, 3, Color.GRAY);
    }

    public void removeShadow() {
        shadow = false;
        textPaint.clearShadowLayer();
    }

    public boolean getShadow() {
        return shadow;
    }

    public void drawUnderLine() {
        underline = true;
        textPaint.setUnderlineText(true);
    }

    public void removeUnderLine() {
        underline = false;
        textPaint.setUnderlineText(false);
    }

    public boolean getUnderLine() {
        return underline;
    }

    /**
     * Lays the text out at the largest size whose layout is no taller than the box; the layout
     * wraps at the box's width.
     */
    public void resizeText() {
        // Binary search over whole text sizes from 1 to the box height; a box of height 0 still
        // searches from 1 to 1.
        int low = 1, high = Math.max(height, 1);
        while (low < high) {
            // Rounding mid up stops low = mid from looping forever when high is low + 1.
            int mid = (low + high + 1) / 2;
            textPaint.setTextSize(mid);
            // For a 100-high box: size 50 fits so low becomes 50; size 75 does not so high becomes
            // 74, and so on until low meets high.
            if (makeLayout().getHeight() <= height) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        // If even size 1 is too tall the search still ends at 1, so the layout may overflow the
        // box.
        textPaint.setTextSize(low);
        layout = makeLayout();
    }

    private StaticLayout makeLayout() {
        // Wraps at the box width with spacing multiplier 1, no extra spacing and no padding.
        return new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
    }
}
