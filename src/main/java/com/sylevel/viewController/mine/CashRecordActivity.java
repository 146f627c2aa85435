/*
 * Shows the user's withdrawal records in a list that pages from the server with a cursor. list is
 * shared by the adapter and the request callbacks. requestCashList(true) reloads from the start,
 * and requestCashList(false) appends the next page after lastId. Each reply ends whichever
 * spinner, refresh or load-more, the call started.
 */
package com.sylevel.viewController.mine;

import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.WithdrawRecordBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.mine.adapter.CashRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录
 */

public class CashRecordActivity extends BaseActivity {
    @BindView(R.id.lv_cash)
    ListView lvCash;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private CashRecordAdapter cashRecordAdapter;
    /**
     * Shared by the adapter and this activity; it changes only in the success callback, and each
     * change is followed by notifyDataSetChanged.
     */
    List<WithdrawRecordBean.OrderListBean> list;

    /**
     * Cursor for paging: null asks for the first page, otherwise it holds the id of the last
     * record shown.
     */
    Long lastId = null;

    @Override
    public int getLayout() {
        return R.layout.cashrecord_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("提现记录");
        setBackVisible();
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        cashRecordAdapter = new CashRecordAdapter(this, list);
        lvCash.setAdapter(cashRecordAdapter);
        // The first load runs before the listeners are set, with lastId still null.
        requestCashList(true);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh resets the cursor so the request starts again from the first
                // page.
                lastId = null;
                requestCashList(true);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {  //上滑加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {  //上滑加载
                // Load-more keeps lastId, so the next request continues after the last record
                // already in the list.
                requestCashList(false);
            }
        });
    }

    /**
     * 获取提现记录
     */
    public void requestCashList(final boolean top) {
        Map<Object, Object> param = new HashMap<>();
        // The map always carries the lastId key, holding null on a first-page request.
        param.put("lastId", lastId);

        RequestUtils.request(this, false, new WithdrawRecordBean(),
                ConstantApi.BASE_URL, "order/list", param,
                new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        WithdrawRecordBean withdrawRecordBean = (WithdrawRecordBean) bean;
                        // A null or empty page leaves the cursor unchanged and only stops the
                        // spinner; an empty first page also empties the list.
                        if (null != withdrawRecordBean && null != withdrawRecordBean.getOrderList() && withdrawRecordBean.getOrderList().size() > 0) {
                            if (top) {
                                list.clear();
                                list.addAll(withdrawRecordBean.getOrderList());
                                refresh.finishRefresh();
                            } else {
                                list.addAll(withdrawRecordBean.getOrderList());
                                refresh.finishLoadMore();
                            }
                            // The cursor is taken from the last list entry after the update. For
                            // example, a page whose last record has id 42 makes the next load-more
                            // send lastId 42.
                            lastId = list.get(list.size() - 1).getId();
                            cashRecordAdapter.notifyDataSetChanged();
                        } else if (top) {
                            list.clear();
                            cashRecordAdapter.notifyDataSetChanged();
                            refresh.finishRefresh();
                        } else {
                            refresh.finishLoadMore();
                        }
                    }

                    // On error or failure the list and cursor stay as they were; only the spinner
                    // stops, so the user can pull again to retry.
                    @Override
                    public void Error(int errorCode, String msg) {
                        if (top) {
                            refresh.finishRefresh();
                        } else {
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void Fail(String msg) {
                        if (top) {
                            refresh.finishRefresh();
                        } else {
                            refresh.finishLoadMore();
                        }
                    }
                });
    }

}
