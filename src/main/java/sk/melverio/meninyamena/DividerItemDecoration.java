/*
 * Draws the theme's list divider between RecyclerView items, as a line under each item in a
 * vertical list or a bar right of each item in a horizontal one. getItemOffsets reserves the
 * divider's intrinsic size after every item, and onDraw paints into that space using the same
 * orientation flag. The constructor and setOrientation limit that flag to 0 or 1, so the two-way
 * checks cover every case.
 */
package sk.melverio.meninyamena;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only listDivider is requested, so its drawable is at index 0 of the styled attributes.
     */
    private static final int[] THEME_ATTRS = new int[]{
        android.R.attr.listDivider
    };

    private Drawable divider;
    // 1 = vertical list, 0 = horizontal list
    private int orientation;

    public DividerItemDecoration(Context ctx, int orientation) {
        final TypedArray styledAttributes = ctx.obtainStyledAttributes(THEME_ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
      if (orientation == 1) {
          // Reserves the divider height below every item, including the last one.
          outRect.set(0, 0, 0, divider.getIntrinsicHeight());
      }
      else {
          outRect.set(0, 0, divider.getIntrinsicWidth(), 0);

      }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
      if (orientation == 1) {
          // A vertical list is separated by horizontal lines, hence the crossed method names.
          drawHorizontal(canvas, parent);
      }
      else drawVertical(canvas, parent);
    }
    public void drawVertical(Canvas canvas, RecyclerView parent) {

      final int top = parent.getPaddingTop();
      final int bottom = parent.getHeight() - parent.getPaddingBottom();
      
      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
          final View child = parent.getChildAt(i);
          final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                  child.getLayoutParams();
          // The translation keeps the divider on the item while it animates; the margin places it
          // outside the child's right margin.
          final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
          final int right = left + divider.getIntrinsicWidth();
          divider.setBounds(left, top, right, bottom);
          divider.draw(canvas);
      }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {

      // Lines span the list's width inside its padding.
      final int left = parent.getPaddingLeft();
      final int right = parent.getWidth() - parent.getPaddingRight();
      
      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
          final View child = parent.getChildAt(i);
          final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                  child.getLayoutParams();
          final int top = child.getBottom() + params.bottomMargin +
                         Math.round(ViewCompat.getTranslationY(child));
          final int bottom = top + divider.getIntrinsicHeight();
          divider.setBounds(left, top, right, bottom);
          divider.draw(canvas);
      }
    }

    public void setOrientation(int orientation) {
      // Any value other than 0 or 1 throws.
      if (orientation != 0 && orientation != 1) {
          throw new IllegalArgumentException("invalid orientation");
      }
      this.orientation = orientation;
    }

}
