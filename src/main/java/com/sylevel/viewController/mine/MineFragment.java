/*
 * Shows the current user ID or a not-logged-in label, and links to the income detail and settings
 * screens. The view is inflated once and kept. The label is refreshed from the shared user bean on
 * every lazy load and every resume.
 */
package com.sylevel.viewController.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.common.activity.BaseFragment;
import com.sylevel.constant.Constant;

/**
 * 我的：当前用户、收入明细、设置
 */
public class MineFragment extends BaseFragment {
    private TextView tvUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later onCreateView calls return the kept view, so listeners and data are not set up
        // twice.
        if (fragmentView == null) {
            setFragmentView(R.layout.mine_fragment, inflater, container);
            initView();
            initData();
        }
        return fragmentView;
    }

    @Override
    public void initView() {
        super.initView();
        tvUser = fragmentView.findViewById(R.id.tv_user);
        fragmentView.findViewById(R.id.rl_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CoinsDetailActivity.class);
            }
        });
        fragmentView.findViewById(R.id.rl_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetActivity.class);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Both the bean and its user info must be present; if either is null, the logged-out text
        // is shown.
        if (Constant.baseUserBean != null && Constant.baseUserBean.getUserInfo() != null) {
            tvUser.setText("用户ID：" + Constant.baseUserBean.getUserInfo().getUserId());
        } else {
            tvUser.setText("未登录");
        }
    }

    /**
     * The user may have changed while the home screen was covered (退出登录, then a new login).
     */
    @Override
    public void onResume() {
        super.onResume();
        // tvUser is set in initView, which runs in onCreateView before any resume.
        lazyLoad();
    }
}
