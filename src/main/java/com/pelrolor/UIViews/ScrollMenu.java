/*
 * Shows menu items in a horizontal scroll container that ignores all touch input, so its scroll
 * position can only change through code. initViews adds the given views, hidden, to the
 * container's first child view group. It then registers a global layout listener with the same
 * items, starting index and callback, and that listener takes over once the tree has been laid
 * out.
 */
package com.pelrolor.UIViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import unnamed.ScrollMenuLayoutListener;
import unnamed.ScrollMenuListener;

public class ScrollMenu extends HorizontalScrollView{

    public ScrollMenu(Context context) {
        super(context);
        init(context);
    }

    public ScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    void init(Context context) {
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }
    
    /**
     * Returning false here and in onTouchEvent means drags never reach the scroll handling, so the
     * user can never scroll the menu by hand.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
    /**
     * Precondition: the first child must already be a ViewGroup, or the cast fails or layout is
     * null. Each item is added invisible, and any later showing is left to the layout listener.
     */
    public void initViews(View[] items, final int initialIndex, final ScrollMenuListener listener){
        final ViewGroup layout = (ViewGroup)getChildAt(0);
        for(int i = 0; i < items.length; i++){
            items[i].setVisibility(View.INVISIBLE);
            layout.addView(items[i]);
        }
        ScrollMenuLayoutListener menuLayoutListener = new ScrollMenuLayoutListener(this, layout, items, initialIndex, listener);
        // Registered on the view tree so the listener runs on a layout pass after the new children
        // can be measured.
        getViewTreeObserver().addOnGlobalLayoutListener(menuLayoutListener);
    }
}
