/*
 * A ScrollView that forwards every scroll change to an optional listener and then reports whether
 * the viewport has reached the bottom of its content. Listeners come from the constructors or the
 * setters. The single-context constructor leaves both listeners null until a setter is called.
 */
package com.sylevel.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * this class used to listen the ScrollView's position
 */
public class MyScrollView extends ScrollView {

    /**
     * Receives each raw scroll change; null means none.
     */
    private ScrollViewListener scrollViewListener = null;

    /**
     * Receives the bottom or not-bottom state on every scroll change.
     */
    private OnScrollToBottomListener mOnScrollToBottomListener = null;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs,
                        int defStyleAttr, int defStyleRes, ScrollViewListener scrollViewListener) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.scrollViewListener = scrollViewListener;
    }

    public MyScrollView(Context context, AttributeSet attrs,
                        int defStyle, ScrollViewListener scrollViewListener) {
        super(context, attrs, defStyle);
        this.scrollViewListener = scrollViewListener;
    }

    public MyScrollView(Context context, AttributeSet attrs, ScrollViewListener scrollViewListener) {
        super(context, attrs);
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Runs before the bottom check, so this listener always sees the change first.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        // Requires a first child to exist. Example: height 800, child 2000, y 1200 gives 2000 ≥
        // 2000, which counts as the bottom. This fires again on each further change while the view
        // stays there.
        if ((getHeight() + y) >= getChildAt(0).getMeasuredHeight()) {
            if (mOnScrollToBottomListener != null) {
                mOnScrollToBottomListener.onScrollToBottom();
            }
        } else {
            // Also fires repeatedly on each change while the view is away from the bottom.
            if (mOnScrollToBottomListener != null) {
                mOnScrollToBottomListener.onNotScrollToBottom();
            }
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setScrollToBottomListener(OnScrollToBottomListener mOnScrollToBottomListener) {
        this.mOnScrollToBottomListener = mOnScrollToBottomListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * The two methods are called alternately as the bottom state changes, and each repeats while
     * that state holds.
     */
    public interface OnScrollToBottomListener {
        void onScrollToBottom();

        void onNotScrollToBottom();
    }
}
