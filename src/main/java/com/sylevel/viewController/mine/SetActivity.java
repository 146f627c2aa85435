/*
 * Settings screen that shows the cache size and app version, and offers cache clearing, a version
 * check and logout. initView binds the views, then initData fills tvMemory and tvUpdate. All three
 * clickable views route through onViewClicked, which picks an action by view id. Cache clearing
 * and logout each go through a CustomDialog whose doCancel callback does the work, and logout
 * resets the shared login state held in Constant before opening LoginActivity.
 */
package com.sylevel.viewController.mine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevel.R;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.ApiServiceManager;
import com.sylevel.common.utils.CheckRequestUtils;
import com.sylevel.common.utils.DataCleanManager;
import com.sylevel.common.view.CustomDialog;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.main.LoginService;

public class SetActivity extends BaseActivity {


    @BindView(R.id.tv_memory)
    TextView tvMemory;
    @BindView(R.id.rl_memory)
    RelativeLayout rlMemory;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;


    @Override
    public int getLayout() {
        return R.layout.set_actvity;
    }

    @Override
    public void initView() {

        // Binding must run before initData touches tvMemory or tvUpdate, or those fields are still
        // null.
        ButterKnife.bind(this);
        setTitle("设置");
        setBackVisible();

    }

    @Override
    public void initData() {
        // getTotalCacheSize is wrapped because it may throw; on failure the stack trace is
        // printed, tvMemory keeps the layout's text, and the version line still runs.
        try {
            tvMemory.setText(DataCleanManager.getTotalCacheSize(SetActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvUpdate.setText(Constant.VERSION_NAME);

    }



    @OnClick({R.id.rl_memory, R.id.rl_update, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // An id not listed here does nothing, and a case is only reached if its id also appears in
        // the @OnClick list above.
        switch (view.getId()) {
            case R.id.rl_memory:
                showCleanDialog();
                break;
            case R.id.rl_update:
                LoginService.requestCheckVersion(this, true);

                break;
            case R.id.tv_cancel:
                showCancelDialog();
                break;
        }
    }

    public void showCancelDialog(){

        // The logout steps live in doCancel; doConfirm does nothing.
        CustomDialog customDialog = new CustomDialog(this, new CustomDialog.CustomDialogClicklistener() {
            @Override
            public void doConfirm() {

            }

            @Override
            public void doCancel() {

                // Clears stored request state, the API login marker and the three Constant user
                // fields (id -1, empty login id, null bean) before LoginActivity opens, so the
                // next screen sees no signed-in user.
                CheckRequestUtils.clean(SetActivity.this);
                ApiServiceManager.ischangeLogin("", true);
                Constant.baseUserId = -1;
                Constant.baseLoginUserId = "";
                Constant.baseUserBean = null;

                startActivity(LoginActivity.class);
            }
        });
        customDialog.setMessage("如果退出当前账户将不能继续赚取金币,是否确定要退出");
        customDialog.setSureTitle("退出");
        customDialog.show();
    }

    public void showCleanDialog(){

        CustomDialog customDialog = new CustomDialog(this, new CustomDialog.CustomDialogClicklistener() {
            @Override
            public void doConfirm() {
            }

            @Override
            public void doCancel() {
                DataCleanManager.clearAllCache(SetActivity.this);
                // The label is set to a fixed "0KB" rather than re-measuring the cache after
                // clearing.
                tvMemory.setText("0KB");
            }
        });
        customDialog.setMessage("即将清除所有缓存和图片,确定要这么做嘛？");
        customDialog.setSureTitle("清除");
        customDialog.show();
    }



    /**
     * Only defers to BaseActivity, so key handling is unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
