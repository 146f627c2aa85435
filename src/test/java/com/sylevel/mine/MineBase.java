package com.sylevel.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.mine.BindPhoneActivity;
import com.sylevel.viewController.mine.BindWxActivity;

/** Logins on new or earlier devices, and the user's own steps shared by the tests here. */
abstract class MineBase extends ServerTestBase {

    HomePageActivity home;

    /** Logs in on the home screen from a new device, so as a new user; returns the user id. */
    long login() {
        return login(null);
    }

    /** Logs in again from a device used before (its SmAntiFraud id), as that device's user. */
    long login(String device) {
        home = loginHome(device);
        return Constant.baseUserId;
    }

    /** Binds the phone on BindPhoneActivity: asks for the code, types what the SMS said, taps bind. */
    void bindPhone(Activity bind, String phone) {
        submitCode(bind, phone, "bind_phone");
        waitFor("the phone binding", () -> bind.isFinishing());
    }

    /** Authorizes WeChat code on BindWxActivity and saves it with a real name, as the withdrawal account. */
    void bindWx(Activity bind, String code) {
        authorize(bind, code);
        ((EditText) bind.findViewById(R.id.et_name)).setText("张三");
        tap(bind, R.id.tv_bind);
        waitFor("the saved WeChat account", () -> bind.isFinishing());
    }

    /** Taps 授权 on BindWxActivity once it has the server's WeChat app id, WeChat answers with the code; waits for the nickname. */
    void authorize(Activity bind, String code) {
        settle(); // getAppId 的回答：授权要带上它
        tap(bind, R.id.tv_authorization);
        wechatAnswers(0, code);
        waitFor("the authorized nickname", () -> text(bind, R.id.tv_authorization).equals("微信用户" + code));
    }

    /** Binds a phone (one per user) and the withdrawal WeChat account on their screens. */
    void bindBoth(long user) {
        bindPhone(start(BindPhoneActivity.class, new Intent()), phoneOf(user));
        bindWx(start(BindWxActivity.class, new Intent()), "w" + user);
    }

    static String phoneOf(long user) {
        return String.format("138%08d", user);
    }

    /** The text of a view in the shown row i of the list. */
    static String row(ListView list, int i, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }
}
