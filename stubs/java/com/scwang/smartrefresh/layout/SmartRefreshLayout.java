// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, 1.x): a container around
// one scrolling child. Dragging down while the child is at its top calls the refresh listener, dragging
// up while it is at its bottom calls the load-more listener; finishRefresh/finishLoadMore end that state.
// No header/footer animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downX;
    private float downY;
    // 1 = 下拉, -1 = 上拉, 0 = 未拖动
    private int drag;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    public void finishLoadmore() {
        finishLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Any vertical drag past the touch slop arms a refresh or load-more here, unlike
                // the library, which refreshes only when the pull passes its trigger distance
                // before release.
                if (drag == 0 && !refreshing && !loading
                        && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    View child = getChildCount() > 0 ? getChildAt(0) : null;
                    if (dy > 0 && refreshListener != null && (child == null || !child.canScrollVertically(-1))) {
                        drag = 1;
                    } else if (dy < 0 && loadMoreListener != null && (child == null || !child.canScrollVertically(1))) {
                        drag = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int done = drag;
                drag = 0;
                if (done == 1) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (done == -1) {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                return done != 0;
            case MotionEvent.ACTION_CANCEL:
                drag = 0;
                break;
        }
        return drag != 0;
    }
}
