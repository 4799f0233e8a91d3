/*
 * Draws a color swatch with a border. The whole outer rectangle is filled with the border color, a
 * ContactsUtils drawable is painted over the inner area, and the inner rectangle is then filled
 * with the current color. onSizeChanged rebuilds the outer rectangle from the view size minus
 * padding and calls updateLayout, which derives the inner rectangle and the marker from it. The
 * setters store a color and call invalidate, so the next onDraw uses it.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ColorPanelView extends View {

    private RectF outerRect;
    private RectF innerRect;
    private Paint borderPaint;
    private Paint fillPaint;
    private ContactsUtils marker;

    private int borderColor = 0xff6E6E6E;
    private int color = 0xff000000;

    /**
     * Static, so every instance shares it, and each new view overwrites it with its display
     * density.
     */
    private static float density = 1f;

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint();
        fillPaint = new Paint();

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        density = metrics.density;
    }

    private void updateLayout() {
        /*
        Nastavi velkost vnutorneho stvorca
         */
        float strokeWidth = 1f;
        // The inner square is inset by one pixel on every side. Example: an outer rect from 0 to
        // 100 gives an inner rect from 1 to 99, leaving a 1-pixel border line.
        float borderWidth = strokeWidth;
        float left = outerRect.left + borderWidth;
        float top = outerRect.top + borderWidth;
        float bottom = outerRect.bottom - borderWidth;
        float right = outerRect.right - borderWidth;
        innerRect = new RectF(left, top, right, bottom);
        /*
        Vytvori objekt, ktory sa vykresli pod farbu vnutorneho stvorca
         */
        int colorWidth = (int) (5f * density );
        marker = new ContactsUtils(colorWidth);
        // The drawable takes integer bounds, so the float inner rect is rounded to the nearest
        // pixel.
        marker.setBounds(Math.round(innerRect.left), Math.round(innerRect.top), Math.round(innerRect.right), Math.round(innerRect.bottom));
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getColor() {
        return color;
    }

    /*
    Vykresluje okno
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Vykresli vnutorny stvorec s ramcekom
        RectF finalRect = innerRect;
        borderPaint.setColor(borderColor);
        // The border is drawn as a full filled rectangle first. The inner fill later covers
        // everything except the 1-pixel edge.
        canvas.drawRect(outerRect, borderPaint);
        if (marker != null) {
          marker.draw(canvas);
        }

        fillPaint.setColor(color);
        // The fill is drawn over the marker in the same rectangle. The marker therefore shows only
        // where the fill color is translucent, and the default opaque black hides it.
        canvas.drawRect(finalRect, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as they are, whatever the mode, so the view simply fills the size
        // it is offered.
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(requestedWidth, requestedHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh rectangle is built on each size change, and updateLayout replaces the inner rect
        // and marker to match.
        outerRect = new RectF();
        outerRect.left = getPaddingLeft();
        outerRect.right = w - getPaddingRight();
        outerRect.top = getPaddingTop();
        outerRect.bottom = h - getPaddingBottom();

        updateLayout();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

}
