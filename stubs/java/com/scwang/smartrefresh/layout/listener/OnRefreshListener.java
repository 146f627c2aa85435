// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, 1.x): pull-down callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
