/*
 * Shows the reward rules for inviting friends. On first view creation it inflates the layout and
 * asks the server once for an invite summary, then writes four rule texts and up to six
 * step-credit amounts into bound labels. Labels are bound each time onCreateView runs and unbound
 * in onDestroyView. The request callback checks a bound label, so an answer that arrives after the
 * view is gone does nothing.
 */
package com.sylevel.viewController.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.InviteFriendBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.activity.BaseFragment;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;

/**
 * Description:奖励说明
 */

public class AwardExplainFragment extends BaseFragment {
    @BindView(R.id.tv_onestep)
    TextView tvOnestep;
    @BindView(R.id.tv_twostep)
    TextView tvTwostep;
    @BindView(R.id.tv_oneaward)
    TextView tvOneaward;
    @BindView(R.id.tv_teoaward)
    TextView tvTwoaward;
    @BindView(R.id.tv_threeaward)
    TextView tvThreeaward;
    @BindView(R.id.tv_fouraward)
    TextView tvFouraward;
    @BindView(R.id.tv_fiveaward)
    TextView tvFiveaward;
    @BindView(R.id.tv_sixaward)
    TextView tvSixaward;
    @BindView(R.id.tv_own)
    TextView tvOwn;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    /**
     * Set by each onCreateView and used once by the following onDestroyView, which needs it to be
     * non-null.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while no view is held. A later call returns the held view without
        // requesting again, but binds it anew, as onDestroyView unbinds each time.
        if (fragmentView == null) {
            setFragmentView(R.layout.awardexplain_fragment, inflater, container);
            initView();
            initData();
        }
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        // initData runs only inside the fragmentView null check, so the summary is fetched once
        // per held view, not each time the view is recreated.
        requestDetail();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The host activity must be a BaseActivity, because getActivity() is cast to it. The path is
     * resolved against ConstantApi.BASE_URL and sent with no parameters.
     */
    public void requestDetail() {
        RequestUtils.request((BaseActivity) getActivity(), true, new InviteFriendBean(), ConstantApi.BASE_URL, "invite/fetch/summary", null, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                InviteFriendBean inviteFriendBean = (InviteFriendBean) bean;
                // The view was destroyed (its bindings cleared) before the answer came.
                if (tvOnestep == null) {
                    return;
                }
                // Rule texts come from indices 1 through 4, so the list needs at least five
                // entries. Entry 0 is never shown.
                tvOnestep.setText(inviteFriendBean.getRuleDescList().get(1));
                tvOwn.setText(inviteFriendBean.getRuleDescList().get(2));
                tvFriend.setText(inviteFriendBean.getRuleDescList().get(3));
                tvTwostep.setText(inviteFriendBean.getRuleDescList().get(4));
                // Each credit label is filled only when the list reaches its index. With three
                // credits, for example 10, 20 and 30, the first three labels read 10金币, 20金币 and
                // 30金币, and the other three keep their layout text.
                if (inviteFriendBean.getStepCredits().size() > 0) {
                    tvOneaward.setText(inviteFriendBean.getStepCredits().get(0) + "金币");
                }
                if (inviteFriendBean.getStepCredits().size() > 1) {
                    tvTwoaward.setText(inviteFriendBean.getStepCredits().get(1) + "金币");
                }
                if (inviteFriendBean.getStepCredits().size() > 2) {
                    tvThreeaward.setText(inviteFriendBean.getStepCredits().get(2) + "金币");
                }
                if (inviteFriendBean.getStepCredits().size() > 3) {
                    tvFouraward.setText(inviteFriendBean.getStepCredits().get(3) + "金币");
                }
                if (inviteFriendBean.getStepCredits().size() > 4) {
                    tvFiveaward.setText(inviteFriendBean.getStepCredits().get(4) + "金币");
                }
                if (inviteFriendBean.getStepCredits().size() > 5) {
                    tvSixaward.setText(inviteFriendBean.getStepCredits().get(5) + "金币");
                }
            }

            // Errors and failures leave every label with its layout text.
            @Override
            public void Error(int errorCode, String msg) {

            }

            @Override
            public void Fail(String msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound labels, which is what makes the tvOnestep check in the request callback
        // ignore late answers. The inflated view itself stays in fragmentView for reuse.
        unbinder.unbind();
    }
}
