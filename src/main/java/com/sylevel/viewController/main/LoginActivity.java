/*
 * Offers WeChat or phone login. A WeChat tap builds and registers the API object in a shared
 * static, marks a WeChat callback as expected and sends an authorization request; the answer
 * arrives in another component. The activity stays subscribed to EventBus between initData and
 * onDestroy, so another screen can close it with the close-login message.
 */
package com.sylevel.viewController.main;

import android.view.View;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.mine.BindPhoneActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面：微信登录（结果"wx_login"由NewsFragment处理）或手机号登录；
 * 以"bind"启动时为当前账号绑定微信
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayout() {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_wxlogin).setOnClickListener(this);
        findViewById(R.id.tv_phonelogin).setOnClickListener(this);
        // The intent data only changes the tip here; both buttons behave the same either way.
        if ("bind".equals(getIntentData())) {
            ((TextView) findViewById(R.id.tv_login_tip)).setText("绑定微信到当前账号");
        }
    }

    @Override
    public void initData() {
        // EventBus throws when the same subscriber registers twice, so this must run once per
        // instance and pair with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wxlogin:
                Constant.wx_api = WXAPIFactory.createWXAPI(this, Constant.APP_ID, true);
                Constant.wx_api.registerApp(Constant.APP_ID);
                Constant.WXCALLBACK = true;
                SendAuth.Req req = new SendAuth.Req();
                // This scope asks for the user's profile, not only the login identity.
                req.scope = "snsapi_userinfo";
                Constant.wx_api.sendReq(req);
                break;
            case R.id.tv_phonelogin:
                startActivity(BindPhoneActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessaageEvenBus messageEvent) {
        if (Constant.CLOSE_LOGIN_ACTIVITY.equals(messageEvent.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // RequestUtils打开登录页后置为false，关闭后允许再次打开
        Constant.LOGIN_ACTIVITY_SHOW = true;
    }
}
