/*
 * Receives intents from the WeChat SDK, lets the SDK decode them, and sends a successful login's
 * authorization code to the rest of the app over EventBus. It finishes after every request or
 * response, and also when the SDK does not recognise the intent. It never sets a layout.
 */
package com.sylevel.viewController.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.constant.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXLoginActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // The shared Constant.wx_api is created here if nothing else has made it yet, so the
        // activity still works when WeChat starts it cold.
        if (Constant.wx_api == null) {
            Constant.wx_api = WXAPIFactory.createWXAPI(this, Constant.APP_ID, true);
        }
        if (!Constant.wx_api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // 授权成功：把code交给等待"wx_login"的页面
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new MessaageEvenBus(Constant.WX_LOGIN, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
