/*
 * Lets the user authorize a WeChat account and save it, together with a real name, as the
 * withdrawal account. getAppId fetches the WeChat app id from the server. Tapping authorize sends
 * an auth request through the WeChat SDK, and the resulting code arrives as a "wx_login" EventBus
 * message that onMessageEvent passes to getAuthorize. The authorized account lives in the static
 * CashWithdrawalActivity.wxBean: initData reads it to prefill the screen, and getUpdate modifies
 * and sends it before closing.
 */
package com.sylevel.viewController.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sylevel.R;
import com.sylevel.bean.AppIdBean;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.bean.WXBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定微信界面
 */

public class BindWxActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.img_iocn)
    TextView imgIcon;
    @BindView(R.id.tv_authorization)
    TextView tvAuthorization;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    /**
     * App id sent with the authorization code; it starts as a fixed value and is replaced only
     * when getAppId returns a non-empty id.
     */
    private String appid;

    @Override
    public int getLayout() {
        return R.layout.bindwx_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Registration must come before the auth flow, because the code comes back only as an
        // event; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setTitle("绑定微信");
        setBackVisible();
    }

    @Override
    public void initData() {

        appid = "YOUR_WECHAT_APP_ID";

        // getAppId runs asynchronously, so until it succeeds appid keeps the value assigned just
        // above.
        getAppId();

        // A previously authorized account with a nickname fills the label and the name field and
        // hides the icon. Otherwise the icon stays visible.
        if (null != CashWithdrawalActivity.wxBean && null != CashWithdrawalActivity.wxBean.getWeixinAccount() &&
                StringUtils.isNotEmpty(CashWithdrawalActivity.wxBean.getWeixinAccount().getNickName())) {
            tvAuthorization.setText(CashWithdrawalActivity.wxBean.getWeixinAccount().getNickName());
            etName.setText(CashWithdrawalActivity.wxBean.getWeixinAccount().getRealName());
            imgIcon.setVisibility(View.GONE);
        } else
            imgIcon.setVisibility(View.VISIBLE);

    }


    @OnClick({R.id.tv_authorization, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_authorization:
                // The WeChat API object is created and registered again on every tap and stored in
                // Constant.wx_api.
                Constant.wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                Constant.wx_api.registerApp("YOUR_WECHAT_APP_ID");
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                Constant.wx_api.sendReq(req);
                // Cleared after sending so that onMessageEvent acts on the next "wx_login" event.
                Constant.WXCALLBACK = false;
                break;
            case R.id.tv_bind:
                // Saving requires an authorized account with both an app id and an open id. If
                // there is no account, or either id is null or empty, a toast is shown instead.
                if (null == CashWithdrawalActivity.wxBean || null == CashWithdrawalActivity.wxBean.getWeixinAccount() ||
                        !StringUtils.isNotEmpty(CashWithdrawalActivity.wxBean.getWeixinAccount().getAppId()) ||
                        !StringUtils.isNotEmpty(CashWithdrawalActivity.wxBean.getWeixinAccount().getOpenId())) {
                    showToast("请微信授权");
                    return;
                }
                // The real name is sent as typed, even when it is an empty string.
                getUpdate(etName.getText().toString());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessaageEvenBus messageEvent) {
        // Only "wx_login" messages are handled, and only while Constant.WXCALLBACK is false; the
        // message content is passed on as the authorization code.
        if (messageEvent.getMessage().equals("wx_login")) {
            if (!Constant.WXCALLBACK) {
                getAuthorize(messageEvent.getContent());
            }
        }
    }

    /**
     * 获取微信AppId
     */
    void getAppId() {
        RequestUtils.request(this, false, new AppIdBean(),
                ConstantApi.BASE_URL, "weixin/account/getAppId",
                null, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        AppIdBean appIdBean = (AppIdBean) bean;
                        if (null != appIdBean && StringUtils.isNotEmpty(appIdBean.getAppId()))
                            appid = appIdBean.getAppId();
                    }

                    @Override
                    public void Error(int errorCode, String msg) {
                    }

                    @Override
                    public void Fail(String msg) {
                    }
                });
    }

    /**
     * 微信授权
     */
    void getAuthorize(String code) {
        // The request carries appId and the code; a successful reply is read as a WXBean.
        Map<Object, Object> param = new HashMap<>();
        param.put("appId", appid);
        param.put("code", code);

        RequestUtils.request(this, false, new WXBean(),
                ConstantApi.BASE_URL, "weixin/account/authorize",
                param, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        // The shared bean is replaced even when the reply has no usable account,
                        // so a later bind check sees that reply.
                        CashWithdrawalActivity.wxBean = (WXBean) bean;
                        // The label and icon change only when an account with a nickname came
                        // back. Errors and failures show the server's message.
                        if (null != bean && null != CashWithdrawalActivity.wxBean.getWeixinAccount()
                                && StringUtils.isNotEmpty(CashWithdrawalActivity.wxBean.getWeixinAccount().getNickName())) {
                            tvAuthorization.setText(CashWithdrawalActivity.wxBean.getWeixinAccount().getNickName());
                            imgIcon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void Error(int errorCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void Fail(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 保存微信信息
     */
    void getUpdate(String realName) {
        Map<Object, Object> param = new HashMap<>();
        // The account inside the shared bean is changed in place before sending. The typed real
        // name and Constant.baseUserId are written into it, so they stay in wxBean even if the
        // save fails.
        CashWithdrawalActivity.wxBean.getWeixinAccount().setRealName(realName);
        CashWithdrawalActivity.wxBean.getWeixinAccount().setUserId(Constant.baseUserId);
        param.put("weixinAccount", CashWithdrawalActivity.wxBean.getWeixinAccount());

        RequestUtils.request(this, true, new BDBean(),
                ConstantApi.BASE_URL, "weixin/account/update",
                param, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        // The screen closes only after the update succeeds; errors and failures
                        // keep it open and show a toast.
                        finish();
                    }

                    @Override
                    public void Error(int errorCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void Fail(String msg) {
                        showToast(msg);
                    }
                });
    }
}
