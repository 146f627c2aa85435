// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, 1.x): the type the
// listeners are given; the app only uses it as a parameter type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
