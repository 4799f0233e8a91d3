/*
 * Keeps the colour as an alpha value plus hue, saturation and value floats. setColor and
 * updateColor split an ARGB int into these, and getColor builds one back from them. onMeasure
 * derives the height from the width, and computePanels lays out the three panels from the current
 * size before every draw and every touch, so drawing and hit testing use the same geometry.
 * ACTION_DOWN picks a panel, and later moves of that gesture change only that panel's component,
 * clamped to its range, and tell the listener after each change.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker used by ColorPickerDialog: a saturation/value square, a hue bar on its right and,
 * when shown, an alpha bar below both. Dragging in any of them changes the colour and calls the
 * listener.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private OnColorChangedListener listener;
    /**
     * alpha runs from 0 to 255, hue from 0 to 360, and sat and val from 0 to 1; the defaults give
     * opaque black.
     */
    private int alpha = 0xff;
    private float hue = 0f;
    private float sat = 0f;
    private float val = 0f;
    private boolean alphaSliderVisible = false;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();
    /**
     * Checkerboard with 5 dp squares, drawn under the alpha bar.
     */
    private ContactsUtils alphaPattern;
    // 0 none, 1 sat/val square, 2 hue bar, 3 alpha bar
    private int touchedPanel = 0;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        alphaPattern = new ContactsUtils((int) (5f * density));
    }

    /**
     * The margin around the panels, so that the markers drawn at their edges stay visible.
     */
    public float getDrawingOffset() {
        return 10f * density;
    }

    public boolean isAlphaSliderVisible() {
        return alphaSliderVisible;
    }

    public void setAlphaSliderVisible(boolean visible) {
        // Only on a real change, because the alpha bar changes the measured height.
        if (alphaSliderVisible != visible) {
            alphaSliderVisible = visible;
            requestLayout();
            invalidate();
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        // For example alpha 255, hue 0, sat 1 and val 1 give 0xffff0000.
        return Color.HSVToColor(alpha, new float[]{hue, sat, val});
    }

    public void setColor(int color) {
        updateColor(color, false);
    }

    /**
     * callback true also tells the listener about the new colour.
     */
    public void updateColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        if (callback && listener != null) {
            listener.onColorChanged(getColor());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // a square sat/val panel beside the hue bar, plus the alpha bar when shown
        float offset = getDrawingOffset();
        // Subtracting 40 dp (the 30 dp hue bar and the 10 dp gap) keeps the saturation/value panel
        // square. At density 1 and width 300 the height is 260, and the panel is 240 by 240 inside
        // the 10 px margins. With the alpha bar the height is 290, and the 20 dp bar and its 10 dp
        // gap leave the panel 240 high.
        int height = Math.round(width - 40f * density + (alphaSliderVisible ? 30f * density : 0f));
        // An exact height from the parent wins, and an AT_MOST limit caps the computed one.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            height = MeasureSpec.getSize(heightMeasureSpec);
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        // The height is never less than the two margins, so the panel sizes cannot become
        // negative.
        setMeasuredDimension(width, Math.max(height, Math.round(2 * offset)));
    }

    private void computePanels() {
        float offset = getDrawingOffset();
        float left = offset, top = offset;
        float right = getWidth() - offset, bottom = getHeight() - offset;
        if (alphaSliderVisible) {
            // The alpha bar is 20 dp tall at the bottom, and the panels above it end 10 dp higher.
            alphaRect.set(left, bottom - 20f * density, right, bottom);
            bottom = alphaRect.top - 10f * density;
        }
        // The hue bar is 30 dp wide at the right, and the saturation/value panel fills the rest up
        // to a 10 dp gap.
        hueRect.set(right - 30f * density, top, right, bottom);
        satValRect.set(left, top, hueRect.left - 10f * density, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computePanels();
        int pureHue = Color.HSVToColor(new float[]{hue, 1f, 1f});
        // saturation grows to the right, value falls downwards
        paint.setStyle(Paint.Style.FILL);
        // Two layers: white to pure hue from left to right, then transparent to black from top to
        // bottom over it.
        paint.setShader(new LinearGradient(satValRect.left, 0, satValRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP));
        canvas.drawRect(satValRect, paint);
        paint.setShader(new LinearGradient(0, satValRect.top, 0, satValRect.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(satValRect, paint);
        // hue from 360 at the top to 0 at the bottom
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++)
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        paint.setShader(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f * density);
        paint.setColor(Color.WHITE);
        // With sat 0.5 and val 0.25 on a 240 px panel at (10,10), the circle is at x 130 and y
        // 190.
        canvas.drawCircle(satValRect.left + sat * satValRect.width(), satValRect.top + (1f - val) * satValRect.height(), 6f * density, paint);
        // Hue 90 puts the marker three quarters of the way down the bar.
        float hueY = hueRect.top + (1f - hue / 360f) * hueRect.height();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(hueRect.left, hueY - 2f * density, hueRect.right, hueY + 2f * density, paint);

        if (alphaSliderVisible) {
            // The checkerboard goes under the gradient so that the transparent end shows through.
            alphaPattern.setBounds(Math.round(alphaRect.left), Math.round(alphaRect.top), Math.round(alphaRect.right), Math.round(alphaRect.bottom));
            alphaPattern.draw(canvas);
            int opaque = Color.HSVToColor(new float[]{hue, sat, val});
            paint.setStyle(Paint.Style.FILL);
            // Same RGB colour, opaque at the left and alpha 0 at the right.
            paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque, opaque & 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            // Alpha 255 puts the marker at the left edge and 0 at the right edge.
            float alphaX = alphaRect.left + (1f - alpha / 255f) * alphaRect.width();
            canvas.drawRect(alphaX - 2f * density, alphaRect.top, alphaX + 2f * density, alphaRect.bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        computePanels();
        float x = event.getX(), y = event.getY();
        // Only ACTION_DOWN picks the panel. Later moves keep it even outside the panel, and clamp
        // pins them to its edges.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (satValRect.contains(x, y))
                touchedPanel = 1;
            else if (hueRect.contains(x, y))
                touchedPanel = 2;
            else if (alphaSliderVisible && alphaRect.contains(x, y))
                touchedPanel = 3;
            else
                touchedPanel = 0;
        }
        // A gesture that began outside all panels goes to the default View handling.
        if (touchedPanel == 0)
            return super.onTouchEvent(event);
        if (touchedPanel == 1) {
            // A finger at or beyond the right edge gives sat 1, and one at or below the bottom
            // gives val 0.
            sat = clamp((x - satValRect.left) / satValRect.width());
            val = 1f - clamp((y - satValRect.top) / satValRect.height());
        } else if (touchedPanel == 2) {
            // The top of the bar gives 360 and the bottom gives 0.
            hue = 360f * (1f - clamp((y - hueRect.top) / hueRect.height()));
        } else {
            // A finger three quarters of the way across gives round(255 * 0.25) = 64.
            alpha = Math.round(255f * (1f - clamp((x - alphaRect.left) / alphaRect.width())));
        }
        // The release or cancel position is still applied before the gesture ends.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            touchedPanel = 0;
        if (listener != null)
            listener.onColorChanged(getColor());
        invalidate();
        // Returning true consumes the down event, so the later moves of the gesture keep coming
        // here.
        return true;
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
