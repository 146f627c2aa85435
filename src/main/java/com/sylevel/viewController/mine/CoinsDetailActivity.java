/*
 * Shows a user's coin income: a summary of today's, remaining and total amounts from
 * "credit/summary", and a paged detail list from "credit/detail" in a pull-to-refresh ListView.
 * initView binds the views and attaches the refresh and load-more listeners, and initData uses
 * lvDetail, so it needs those views bound first. Paging uses lastMinId as a cursor. A refresh
 * clears it and replaces the list, while load-more sends the last item's id and appends. The list
 * instance is shared with the adapter, and changes appear after notifyDataSetChanged.
 */
package com.sylevel.viewController.mine;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.ReadRevenueBean;
import com.sylevel.bean.UserCoinBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.mine.adapter.CoinDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinsDetailActivity extends BaseActivity {


    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_surplus)
    TextView tvSurplus;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.lv_detail)
    ListView lvDetail;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * The adapter holds this same instance, so it must be cleared and filled in place, never
     * reassigned.
     */
    List<ReadRevenueBean.CreditDetailListBean> list;
    private CoinDetailAdapter coinDetailAdapter;
    /**
     * Paging cursor: null asks for the first page, and after each non-empty page it holds the id
     * of the list's last item.
     */
    private Integer lastMinId;

    @Override
    public int getLayout() {
        return R.layout.coindetail_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("收入明细");
        setBackVisible();

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the cursor makes the next request return the first page, which then
                // replaces the list.
                lastMinId = null;
                requestDetail(true);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestDetail(false);
            }
        });
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        coinDetailAdapter = new CoinDetailAdapter(this, list);
        lvDetail.setAdapter(coinDetailAdapter);
        requestCoin();
        // The two requests are independent: the summary fills the text views and the detail fills
        // the list, whichever arrives first.
        requestDetail(true);
    }

    @OnClick(R.id.tv_cash)
    public void onViewClicked() {
        startActivity(CashWithdrawalActivity.class);
    }

    /**
     * top true means refresh, which replaces the list, and false means load-more, which appends.
     * Every callback path finishes the matching refresh or load-more indicator so it does not keep
     * spinning. On the first request the map holds a null lastMinId.
     */
    public void requestDetail(final boolean top) {
        Map<Object, Object> param = new HashMap<>();
        param.put("lastMinId", lastMinId);
        RequestUtils.request(this, false, new ReadRevenueBean(), ConstantApi.BASE_URL,
                "credit/detail", param,
                new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        ReadRevenueBean readRevenueBean = (ReadRevenueBean) bean;
                        // An empty or missing page changes nothing: on refresh the old rows stay
                        // on screen, and on load-more the cursor is unchanged, so the next
                        // load-more asks for the same id again.
                        if (readRevenueBean == null || readRevenueBean.getCreditDetailList() == null || readRevenueBean.getCreditDetailList().size() <= 0) {
                            if (top) {
                                refresh.finishRefresh();
                            } else {
                                refresh.finishLoadMore();
                            }
                            return;
                        }
                        if (top) {
                            list.clear();
                            list.addAll(readRevenueBean.getCreditDetailList());
                            refresh.finishRefresh();
                        } else {
                            list.addAll(readRevenueBean.getCreditDetailList());
                            refresh.finishLoadMore();
                        }
                        // Only reached with a non-empty list, so the index is valid. For example,
                        // if the list now ends with an item of id 41, the next load-more sends
                        // lastMinId 41.
                        lastMinId = list.get(list.size() - 1).getId();
                        coinDetailAdapter.notifyDataSetChanged();
                    }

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

    /**
     * Called with no parameters. On error or failure the three text views keep whatever they
     * showed before.
     */
    public void requestCoin() {
        RequestUtils.request(this, false, new UserCoinBean(),
                ConstantApi.BASE_URL, "credit/summary", null,
                new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        UserCoinBean userCoinBean = (UserCoinBean) bean;
                        if (userCoinBean == null || userCoinBean.getUserCreditSummary() == null) {
                            return;
                        }
                        // Concatenating with "" turns each value into a String, so setText always
                        // gets the text overload.
                        tvToday.setText(userCoinBean.getUserCreditSummary().getTodayIncome() + "");
                        tvSurplus.setText(userCoinBean.getUserCreditSummary().getRemaining() + "");
                        tvAll.setText(userCoinBean.getUserCreditSummary().getTotal() + "");
                    }

                    @Override
                    public void Error(int errorCode, String msg) {
                    }

                    @Override
                    public void Fail(String msg) {

                    }
                });
    }
}
