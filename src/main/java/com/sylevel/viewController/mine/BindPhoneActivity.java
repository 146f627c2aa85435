/*
 * Lets the user enter a phone number and an SMS code, then either binds that phone to the
 * logged-in account or logs in with it, depending on AppUtil.isUserLogin at each step. Clicks on
 * the close, get-code and bind views all reach onViewClicked. The get-code branch validates the
 * number, disables its button and starts runnable. runnable ticks once a second on handler, using
 * countdownSeconds as shared state until the count resets. onDestroy must remove any pending
 * ticks.
 */
package com.sylevel.viewController.mine;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevel.R;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.viewController.main.LoginService;

import org.apache.commons.lang.StringUtils;

/**
 * 绑定手机界面
 */

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.et_userphone)
    EditText etPhone;
    @BindView(R.id.et_invitecode)
    EditText etInvitecode;
    @BindView(R.id.tv_invitecode)
    TextView tvInvitecode;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Length of the code-request cooldown in seconds; countdownSeconds restarts from this value
     * after each full countdown.
     */
    private final int DELAY_TIME = 60;
    private int countdownSeconds = DELAY_TIME;
    private Handler handler = new Handler();


    @Override
    public int getLayout() {
        return R.layout.bindphone_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        // The title and button text are chosen once here; the send-code and submit branches check
        // the login state again when clicked.
        if (AppUtil.isUserLogin(this)) {
            tvTitle.setText("立即绑定");
            tvBind.setText("绑定");
        } else {
            tvTitle.setText("立即登陆");
            tvBind.setText("登录");
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Each tick decrements and shows the count, then reposts itself after 1000 ms. Starting from
     * 60, the label reads 59 after the first second. The branch that re-enables the button runs on
     * the 61st tick, when the count is already 0.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds == 0) {
                handler.removeCallbacks(runnable);
                tvInvitecode.setEnabled(true);
                tvInvitecode.setText("获取验证码");
                countdownSeconds = DELAY_TIME;
            } else {
                countdownSeconds--;
                tvInvitecode.setText(String.valueOf(countdownSeconds));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @OnClick({R.id.img_close, R.id.tv_invitecode, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_invitecode:
                if (null == etPhone.getText() || StringUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("请输入手机号码");
                    return;
                }

                // Validation here is by length alone; any 11-character entry passes with no
                // further format check.
                if (etPhone.getText().toString().length() != 11) {
                    showToast("请输入正确的手机号码");
                    return;
                }

                // The button is disabled before the request is sent, so a second tap cannot start
                // another countdown while this one runs.
                tvInvitecode.setEnabled(false);
                handler.postDelayed(runnable, 1000);

                if (AppUtil.isUserLogin(this))
                    LoginService.requestSendCode(this, etPhone.getText().toString(), "bind_phone");
                else
                    LoginService.requestSendCode(this, etPhone.getText().toString(), "login_by_phone");
                break;
            case R.id.tv_bind:
                if (null == etPhone.getText() || StringUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("请输入手机号码");
                    return;
                }

                if (etPhone.getText().toString().length() != 11) {
                    showToast("请输入正确的手机号码");
                    return;
                }

                if (null == etInvitecode.getText() || StringUtils.isEmpty(etInvitecode.getText().toString())) {
                    showToast("请输入短信验证码");
                    return;
                }

                // Both calls take the SMS code first and the phone second; a logged-in user binds
                // the phone, anyone else logs in with it.
                if (AppUtil.isUserLogin(this))
                    LoginService.requestPhoneBind(this, etInvitecode.getText().toString(), etPhone.getText().toString());
                else
                    LoginService.requestPhoneLogin(this, etInvitecode.getText().toString(), etPhone.getText().toString());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        handler.removeCallbacks(runnable);
    }

}
