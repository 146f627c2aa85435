package com.sylevel.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.mine.SetActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

/** The user's steps and WeChat's part, shared by the account tests. */
abstract class AccountBase extends ServerTestBase {

    /** A number no other test used: the server keeps its accounts for the whole run. */
    static String newPhone() {
        return "13" + (100000000 + new Random().nextInt(899999999));
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps a button of the dialog the screen shows last. */
    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings, "退出", and the confirming button of its dialog: returns the login screen it opens. */
    LoginActivity logout() {
        SetActivity set = start(SetActivity.class, new Intent());
        tap(set, R.id.tv_cancel);
        tapDialog(R.id.tv_sure);
        return (LoginActivity) next(set);
    }

    /** Like waitFor, but lets the clock run too (the download library hands its callbacks over every 10 ms). */
    void waitRunning(String what, Callable<Boolean> condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** WeChat is on the device (its package, signed as the OpenSDK checks). */
    static void wechatInstalled() throws Exception {
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }
}
