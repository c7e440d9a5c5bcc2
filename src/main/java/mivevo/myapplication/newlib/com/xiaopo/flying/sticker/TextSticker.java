package mivevo.myapplication.newlib.com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;

/**
 * A text drawn in a box of setWidth x setHeight over its drawable.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private Drawable drawable;
    private int width, height, alpha = 255, color = Color.BLACK;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private Typeface typeface;
    private String fontName, style = "Normal";
    private boolean shadow, underline;

    public TextSticker(Context context) {
        this.context = context;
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
    }

    @Override
    public void draw2(Canvas canvas, float angle, RectF rect, float px, float py, int hMargin, int vMargin) {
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
        str = text;
    }

    public String getText() {
        return str;
    }

    @Override
    public String gettext() {
        return str;
    }

    public void setid(int id) {
        it = id;
    }

    @Override
    public int getid() {
        return it;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setTypeface(Typeface typeface, String fontName) {
        this.typeface = typeface;
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }

    public void setShadow() {
        shadow = true;
    }

    public void removeShadow() {
        shadow = false;
    }

    public boolean getShadow() {
        return shadow;
    }

    public void drawUnderLine() {
        underline = true;
    }

    public void removeUnderLine() {
        underline = false;
    }

    public boolean UnderLines() {
        return underline;
    }

    public void resizeText() {
    }
}
