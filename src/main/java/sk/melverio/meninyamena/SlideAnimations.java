/*
 * Animates a view's height to hide or reveal it, over a duration given in milliseconds. collapse
 * shrinks the layout height from its measured value toward zero in step with the interpolated
 * time, then sets the view GONE. expand measures the content height at the parent's width and
 * starts from one pixel. It grows to that height and ends at WRAP_CONTENT, so later content
 * changes still resize the view.
 */
package sk.melverio.meninyamena;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SlideAnimations {

    public static void collapse(final View v, long pAnimationDuration) {
        final View view = v;
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // With a starting height of 200 px and interpolated time 0.25, the height
                    // becomes 200 - 50 = 150.
                    lp.height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation system that the view's bounds change while it
                // runs.
                return true;
            }
        };
        a.setDuration(pAnimationDuration);

        v.startAnimation(a);
    }
    public static void expand(final View v, long pAnimationDuration) {
        final View view = v;

        // Fixes the width to the parent's and leaves the height unbounded, which gives the full
        // content height; the parent must already be laid out, or its width reads as 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The height is set before the view becomes visible, so the first visible frame is one
        // pixel tall rather than full height.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(pAnimationDuration);
        v.startAnimation(a);
    }


}
