/*
 * Lists the user's invited friends with their contribution summaries, fetched by zero-based page
 * number. The page field is shared by the refresh and load-more listeners and by the request
 * callbacks. Refresh sets it to 0 and replaces the list, load-more advances it before asking and
 * appends, and a failed load-more steps it back so the same page is asked for again.
 */
package com.sylevel.viewController.invite;

import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.InviteFriendListBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.invite.adapter.FriendListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:我的好友
 */

public class FriendListActivity extends BaseActivity {
    @BindView(R.id.lv_friend)
    ListView lvFriend;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private List<InviteFriendListBean.UserInviteeSummariesBean> list;
    private FriendListAdapter friendListAdapter;
    /**
     * Number of the page last requested, where 0 is the first page.
     */
    private int page;

    @Override
    public int getLayout() {
        return R.layout.friendlist_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("好友列表");
        setBackVisible();
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        friendListAdapter = new FriendListAdapter(this, list);
        lvFriend.setAdapter(friendListAdapter);
        page = 0;
        requestDetail(true);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                requestDetail(true);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so the parameter names the next page, for example
                // going from 1 to 2.
                page++;
                requestDetail(false);
            }
        });
    }

    public void requestDetail(final boolean top) {
        Map<Object, Object> param = new HashMap<>();
        param.put("page", page);
        RequestUtils.request(this, false, new InviteFriendListBean(), ConstantApi.BASE_URL, "invite/contribution/summary", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                InviteFriendListBean inviteFriendListBean = (InviteFriendListBean) bean;
                // A non-null list, even an empty one, counts as success, so page is not stepped
                // back. After an empty page 3, for example, the next load-more asks for page 4.
                if (inviteFriendListBean != null && inviteFriendListBean.getUserInviteeSummaries() != null) {
                    if (top) {
                        list.clear();
                        list.addAll(inviteFriendListBean.getUserInviteeSummaries());
                        friendListAdapter.notifyDataSetChanged();
                        refresh.finishRefresh();
                    } else {
                        list.addAll(inviteFriendListBean.getUserInviteeSummaries());
                        friendListAdapter.notifyDataSetChanged();
                        refresh.finishLoadMore();
                    }
                } else {
                    // With a null body the page is also left advanced.
                    if (top) {
                        refresh.finishRefresh();
                    } else {
                        refresh.finishLoadMore();
                    }
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                // A failed refresh leaves page at the 0 that was set before the request and keeps
                // the old rows.
                if (top) {
                    refresh.finishRefresh();
                } else {
                    // Undoes the increment from onLoadMore. For example, a failed page 2 returns
                    // page to 1, so the next load-more requests page 2 again. The check keeps page
                    // from going below 0.
                    if (page != 0) {
                        page--;
                    }
                    refresh.finishLoadMore();

                }

            }

            @Override
            public void Fail(String msg) {
                if (top) {
                    refresh.finishRefresh();
                } else {
                    // Same rollback as in Error.
                    if (page != 0) {
                        page--;
                    }
                    refresh.finishLoadMore();
                }
            }
        });
    }
}
