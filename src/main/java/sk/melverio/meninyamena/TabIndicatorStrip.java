/*
 * Draws a LinearLayout row of tab titles with a colored bar under the selected tab and a bottom
 * border across the full width. The owner calls setIndicatorPosition as pages scroll. onDraw then
 * slides the bar from the selected child toward the next one, blending both edges and the color by
 * the page offset. Colors come from a TabColorizer set by the owner or, if none is set, from a
 * built-in list that repeats by tab index.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class TabIndicatorStrip extends LinearLayout {

    /**
     * Picks colors by tab index modulo the list length, so with three colors tab 4 gets colors[1];
     * setColors must run before the first lookup.
     */
    private static class IndicatorColors implements SlidingTabLayout.TabColorizer {

        private int[] colors;
        public IndicatorColors() {
        }
        @Override
        public final int getIndicatorColor(int position) {
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }
    }

    private final Paint indicatorPaint;
    private final Paint bottomBorderPaint;

    private final int indicatorHeight;
    private final int bottomBorderHeight;

    private final int selectedColor;

    private final IndicatorColors defaultColors;

    private int selectedPosition;
    private float positionOffset;

    private SlidingTabLayout.TabColorizer colorProvider;

    TabIndicatorStrip(Context context) {
        this(context, null);
    }

    TabIndicatorStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout normally skips onDraw; clearing this flag lets the indicator and border be
        // drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // The theme's foreground color at alpha 0x26, used to paint the bottom border.
        selectedColor = withAlpha(outValue.data, (byte) 0x26);

        defaultColors = new IndicatorColors();
        defaultColors.setColors(0xFF33B5E5);
        // Zero dp gives a border 0 px tall, so the border rectangle drawn in onDraw has no height.
        bottomBorderHeight = (int) (0f * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(selectedColor);

        // Converts 3 dp to whole pixels, which is 6 px at density 2.0.
        indicatorHeight = (int) (3f * density);
        indicatorPaint = new Paint();
    }

    void setIndicatorPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setColorProvider(SlidingTabLayout.TabColorizer colorProvider) {
        this.colorProvider = colorProvider;
        invalidate();
    }

    /**
     * Clears any colorizer so that these colors take effect.
     */
    void setIndicatorColors(int... colors) {
        colorProvider = null;

        defaultColors.setColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        final SlidingTabLayout.TabColorizer tabColorizer = colorProvider != null ? colorProvider : defaultColors;
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Blends only while a swipe is under way and a next tab exists; at offset 0 the bar
            // sits exactly under the selected tab.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, positionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // A linear blend of the two tabs' edges: with offset 0.5, a current left of 0 and
                // a next left of 100, left becomes 50.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(left, height - indicatorHeight, right,
                    height, indicatorPaint);
        }

        canvas.drawRect(0, height - bottomBorderHeight, getWidth(), height, bottomBorderPaint);
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Weights color1 by ratio and color2 by the rest, and the result is fully opaque. Red values
     * of 255 and 0 at ratio 0.25 give 63. onDraw passes the next tab's color first, so the blend
     * moves toward it as the offset grows.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
