/*
 * Stand-in for the fast scroller library the app calls (sk.melverio.utils.fastscroll), which no
 * registry serves: a RecyclerView with a draggable thumb (drawn and dragged by its
 * FastScrollDelegate) that scrolls the list and shows an indicator text while dragging.
 * Only the members the app calls; written from the app's callers.
 */
package sk.melverio.utils.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class FastScrollRecyclerView extends RecyclerView {

    private final FastScrollDelegate fastScrollDelegate;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fastScrollDelegate = new FastScrollDelegate(this);
    }

    public FastScrollDelegate getFastScrollDelegate() {
        return fastScrollDelegate;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return fastScrollDelegate.onTouchEvent(e) || super.dispatchTouchEvent(e);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        fastScrollDelegate.draw(canvas);
    }
}
