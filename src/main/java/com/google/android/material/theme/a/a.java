package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a {
  private static final int[] a = new int[] {
      android.R.attr.theme, // 0
      R.attr.theme // 1
  };
  private static final int[] b = new int[] {
      R.attr.materialThemeOverlay // 0
  };

  /**
   * Returns android:theme when it is set, otherwise the theme attribute from b_2, and 0 when
   * neither is set.
   */
  private static int a(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, a);
    int androidThemeResId = typedArray.getResourceId(0, 0);
    int themeResId = typedArray.getResourceId(1, 0);
    typedArray.recycle();

    return androidThemeResId == 0 ? themeResId : androidThemeResId;
  }


  private static int b(
      Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, b, defStyleAttr,
        defStyleRes);
    int materialThemeOverlayId = typedArray.getResourceId(0, 0);
    typedArray.recycle();

    return materialThemeOverlayId;
  }

  public static Context c(
      Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    // Resolves materialThemeOverlay from the view attributes first, then from the default style
    // attribute and the default style resource.
    int materialThemeOverlayId = b(context, attrs, defStyleAttr, defStyleRes);
    // the context already carries this overlay
    boolean alreadyThemed =
        context instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) context).getThemeResId()
            == materialThemeOverlayId;
    if (materialThemeOverlayId != 0
        && (!(alreadyThemed))) {

      ContextThemeWrapper themedContext = new ContextThemeWrapper(context, materialThemeOverlayId);

      // The view's own theme goes on after the overlay with force set, so its values replace the
      // overlay's where both set an attribute.
      int themeResId = a(context, attrs);
      if (themeResId != 0) {
        themedContext.getTheme().applyStyle(themeResId, true);
      }
      return themedContext;
    }
    return context;
  }
}
