/*
 * Shows the current user's invited friends in a list inside a host screen. onCreateView inflates
 * and binds once, and initData builds an empty list that it shares with the adapter. lazyLoad,
 * called by the base fragment, triggers requestDetail, whose success appends the server rows to
 * that same list and refreshes the adapter. Tapping a row opens a detail screen with that friend's
 * phone, credit and user id, and the "more" text opens the full list screen. The ButterKnife
 * bindings are released in onDestroyView and redone on each onCreateView.
 */
package com.sylevel.viewController.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.InviteFriendListBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.activity.BaseFragment;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.MyListView;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.invite.adapter.FriendListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//好友列表
public class FriendListFragment extends BaseFragment {

    @BindView(R.id.lv_friend)
    MyListView lvFriend;
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * Replaced on each onCreateView and used once in onDestroyView; unbinding the same one twice
     * throws.
     */
    Unbinder unbinder;
    private FriendListAdapter friendListAdapter;
    /**
     * Owned here and handed to the adapter by reference, so rows added later show after
     * notifyDataSetChanged.
     */
    private List<InviteFriendListBean.UserInviteeSummariesBean> list;
    private int page;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only on the first call. Later calls return the same
        // view, so the list and adapter keep their rows instead of being rebuilt.
        if (fragmentView==null) {
            setFragmentView(R.layout.riendlist_fragment,inflater,container);
            unbinder = ButterKnife.bind(this, fragmentView);
            initView();
            initData();
        } else {
            // The held view comes back: bound again, as onDestroyView released it.
            unbinder = ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {
        super.initData();
        list=new ArrayList<>();
        friendListAdapter=new FriendListAdapter(getContext(),list);
        lvFriend.setAdapter(friendListAdapter);
        page=0;
        lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // Row data is read from list at position, the same list the adapter was given.
                bundle.putString("phone",list.get(position).getPhone());
                // The credit is passed as text, built by concatenating it with an empty string.
                bundle.putString("credit",list.get(position).getTotalCredit()+"");
                bundle.putLong("userid",list.get(position).getUserId());
                startActivity(FriendDetailActivity.class,bundle);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        requestDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    //获取好友列表
    public void requestDetail() {
        Map<Object,Object> param= new HashMap<> ();
        // page is sent as the request parameter and starts at 0 in initData.
        param.put("page",page);
        RequestUtils.request((BaseActivity) getActivity(), true, new InviteFriendListBean(),
                ConstantApi.BASE_URL ,"invite/contribution/summary", param, new RequestUtils.RequestCallBack () {
                    @Override
                    public void Success(BDBean bdBean) {
                        InviteFriendListBean inviteFriendListBean= (InviteFriendListBean) bdBean;
                        // A null summary list leaves the rows as they were; otherwise rows are
                        // appended, not replaced.
                        if (inviteFriendListBean.getUserInviteeSummaries() != null) {
                            list.addAll(inviteFriendListBean.getUserInviteeSummaries());
                            friendListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void Error(int resultCode, String resultMsg) {

                    }

                    @Override
                    public void Fail(String resultMsg) {

                    }
                });
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        startActivity(FriendListActivity.class);
    }



}
