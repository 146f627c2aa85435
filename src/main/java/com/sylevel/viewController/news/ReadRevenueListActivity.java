/*
 * Shows a paged list of reading-revenue credit entries fetched from the credit/detail endpoint,
 * with pull-to-refresh and load-more. initData creates the list, hands the same list to the
 * adapter, sends the first request and wires both refresh gestures to requestDetail. The id of the
 * last loaded entry, kept in lastMinId, is sent as the paging cursor, and null asks for the first
 * page. Each non-empty response either replaces the list on refresh or appends to it on load-more,
 * and every outcome ends the matching refresh animation.
 */
package com.sylevel.viewController.news;

import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.ReadRevenueBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.news.adapter.ReadRevenueAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadRevenueListActivity extends BaseActivity {
    @BindView(R.id.lv_cash)
    ListView lvCash;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private ReadRevenueAdapter readRevenueAdapter;
    /**
     * Paging cursor sent as lastMinId; null starts from the top, and after a non-empty page it
     * holds the last entry's id.
     */
    private Integer lastMinId;
    /**
     * Shared with readRevenueAdapter, so it is changed in place and not reassigned after initData.
     */
    private List<ReadRevenueBean.CreditDetailListBean> list;

    @Override
    public int getLayout() {
        return R.layout.readrevenuelist_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("阅读收益");
        setBackVisible();
    }

    @Override
    public void initData() {
        lastMinId = null;
        list = new ArrayList<>();
        readRevenueAdapter = new ReadRevenueAdapter(this, list);
        lvCash.setAdapter(readRevenueAdapter);
        requestDetail(true);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the cursor to null makes the request fetch the first page again.
                lastMinId = null;
                requestDetail(true);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A refresh that brought no page reset the cursor but kept the old entries, so the
                // cursor is taken from the last entry shown.
                lastMinId = list.isEmpty() ? null : list.get(list.size() - 1).getId();
                requestDetail(false);
            }
        });
    }

    /**
     * 明细
     */
    public void requestDetail( final  boolean top) {
        // top chooses between replacing the list and ending the refresh, or appending and ending
        // the load-more; the cursor and the fixed category value 6 go out as parameters.
        Map<Object, Object> param = new HashMap<>();
        param.put("lastMinId", lastMinId);
        param.put("category", 6);
        RequestUtils.request( this, false, new ReadRevenueBean(), ConstantApi.BASE_URL, "credit/detail", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean obj) {
                ReadRevenueBean readRevenueBean = (ReadRevenueBean) obj;
                // An empty or missing page leaves both the list and the cursor as they were, so a
                // load-more past the end changes nothing on screen.
                if (readRevenueBean != null && readRevenueBean.getCreditDetailList() != null && readRevenueBean.getCreditDetailList().size() > 0) {
                    if (top) {
                        list.clear();
                        list.addAll(readRevenueBean.getCreditDetailList());
                        refresh.finishRefresh();
                    } else {
                        list.addAll(readRevenueBean.getCreditDetailList());
                        refresh.finishLoadMore();
                    }
                    // Example: a page whose last entry has id 81 sets the cursor to 81, and the
                    // next load-more sends 81 as lastMinId.
                    lastMinId = list.get(list.size() - 1).getId();
                    readRevenueAdapter.notifyDataSetChanged();
                } else {
                    if (top) {
                        refresh.finishRefresh();
                    } else {
                        refresh.finishLoadMore();
                    }
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                // Errors and failures keep the list unchanged and only stop the animation that
                // this request belongs to.
                if (top) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadMore();
                }
            }

            @Override
            public void Fail(String obj) {
                if (top) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadMore();
                }
            }
        });
    }
}
