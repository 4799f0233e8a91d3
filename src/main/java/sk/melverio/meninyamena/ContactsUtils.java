/*
 * A Drawable that tiles its bounds with squares of squareSize, alternating white and 0xffcbcbcb,
 * with white at the top-left.
 */
package sk.melverio.meninyamena;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Checkerboard of light and grey squares, drawn by ColorPanelView and ColorPickerView behind
 * translucent colours so their transparency shows.
 */
public class ContactsUtils extends Drawable {

    private final int squareSize;
    private final Paint paintLight = new Paint();
    private final Paint paintGray = new Paint();

    public ContactsUtils(int squareSize) {
        // At least 1 px, so the drawing loops always advance.
        this.squareSize = Math.max(1, squareSize);
        paintLight.setColor(0xffffffff);
        paintGray.setColor(0xffcbcbcb);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Whether a square is light or grey follows the parity of row plus column. Squares at the
        // right and bottom edges are clipped to the bounds; a width of 12 with size 5 gives
        // squares 5, 5 and 2 wide.
        for (int top = b.top, row = 0; top < b.bottom; top += squareSize, row++) {
            for (int left = b.left, col = 0; left < b.right; left += squareSize, col++) {
                canvas.drawRect(left, top, Math.min(left + squareSize, b.right),
                        Math.min(top + squareSize, b.bottom), (row + col) % 2 == 0 ? paintLight : paintGray);
            }
        }
    }

    /**
     * Alpha and colour filters are ignored, which matches getOpacity reporting OPAQUE.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
