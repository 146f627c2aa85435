/*
 * Shows one invited friend's accumulated rewards: a header with the phone and credit passed in the
 * intent, and a list of contribution rows fetched page by page. Paging is keyed by lastMinId, the
 * id of the last row held. Pull-to-refresh clears it and reloads from the start, while load-more
 * sends it so the next page follows that row. Each request's callback ends whichever spinner,
 * refresh or load-more, started it.
 */
package com.sylevel.viewController.invite;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.FriendDetailBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.invite.adapter.FriendDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Description:好友累计奖励明细
 */

public class FriendDetailActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.lv_detail)
    ListView lvDetail;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private String phone;
    private String credit;
    /**
     * Taken from the "userid" extra, 0 when absent, and sent as inviteeUserId with every request.
     */
    private Long userid;
    /**
     * null asks for the first page. Otherwise it holds the id of the row at the end of list.
     */
    private Integer lastMinId;//上次最小ID
    private FriendDetailAdapter friendDetailAdapter;
    private List<FriendDetailBean.UserInviteeContributionSummariesBean> list;

    @Override
    public int getLayout() {
        return R.layout.frienddetail_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("累计奖励");
        setBackVisible();
    }

    @Override
    public void initData() {
        lastMinId = null;
        list = new ArrayList<>();
        friendDetailAdapter = new FriendDetailAdapter(this, list);
        lvDetail.setAdapter(friendDetailAdapter);
        // The activity must be started with extras, because the bundle is read without a null
        // check. phone and credit default to empty, and an empty value leaves its header text as
        // laid out.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone", "");
        credit = bundle.getString("credit", "");
        userid = bundle.getLong("userid", 0);
        requestDetail(true);
        if (StringUtils.isNotEmpty(phone)) {
            tvName.setText(phone);
        }
        if (StringUtils.isNotEmpty(credit)) {
            tvMoney.setText(credit + "金币");
        }
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting lastMinId makes the request start from the first page, and top=true
                // makes the result replace the list.
                lastMinId = null;
                requestDetail(true);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // lastMinId is kept, so the next page follows the last row already shown.
                requestDetail(false);
            }
        });
    }

    public void requestDetail(final boolean top) {
        Map<Object, Object> param = new HashMap<>();
        param.put("lastId", lastMinId);
        param.put("inviteeUserId", userid);
        RequestUtils.request(this, false, new FriendDetailBean(), ConstantApi.BASE_URL, "invite/contribution/detail", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                FriendDetailBean detailBean = (FriendDetailBean) bean;
                // An empty or missing result only ends the spinner. The list and lastMinId are
                // left as they were, so a refresh that returns nothing keeps the old rows.
                if (detailBean != null && detailBean.getUserInviteeContributionSummaries() != null && detailBean.getUserInviteeContributionSummaries().size() > 0) {
                    if (top) {
                        list.clear();
                        list.addAll(detailBean.getUserInviteeContributionSummaries());
                        refresh.finishRefresh();
                    } else {
                        list.addAll(detailBean.getUserInviteeContributionSummaries());
                        refresh.finishLoadMore();
                    }
                    // Taken from the last row after the add, whatever the row order. For example,
                    // rows with ids 30, 29 and 28 leave lastMinId at 28 for the next load-more.
                    lastMinId = list.get(list.size() - 1).getId();
                    friendDetailAdapter.notifyDataSetChanged();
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
                // lastMinId is not changed here, so a retry asks for the same page again.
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
