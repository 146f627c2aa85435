/*
 * Builds the login, account-binding, verification-code and version-check requests and hands each
 * one to RequestUtils.request together with a bean to parse into and an anonymous callback. The
 * three login methods send one shared payload made by appExtra, deviceExtra and gpsExtra, plus the
 * SmAntiFraud device fingerprint. On success, each login writes the same session state: user info
 * through CommonUtils, login id and user id into preferences, the static Constant fields, and the
 * ApiServiceManager login switch. Every request's Error and Fail callbacks only show the message
 * as a toast. Several success paths post a "close_activity" event on the default EventBus, and
 * some also finish the calling activity.
 */
package com.sylevel.viewController.main;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.ishumei.smantifraud.SmAntiFraud;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.bean.UserBean;
import com.sylevel.bean.VersionBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.ApiServiceManager;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.utils.CommonUtils;
import com.sylevel.common.utils.DeviceId;
import com.sylevel.common.utils.LocationUtils;
import com.sylevel.common.utils.MacUtils;
import com.sylevel.common.utils.PreferencesUtils;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 执行登录操作的类
 */

public class LoginService {
    //通过指纹登录
    static public void requestLogin(final BaseActivity activity) {
        // Device login carries no phone, code or other credential. Its payload holds only app,
        // device and location data, the fingerprint and deviceId.
        Map<Object, Object> param = new HashMap<>();
        param.put("appExtra", appExtra());
        param.put("deviceExtra", deviceExtra(activity));
        param.put("gpsLocation", gpsExtra(activity));
        param.put("deviceFingerprint", SmAntiFraud.getDeviceId());
        // This is the same AppUtil.getEmptyIMEI call that fills the imei entry inside deviceExtra,
        // so the value goes out twice under different keys.
        param.put("deviceId", AppUtil.getEmptyIMEI(activity));
        // The empty UserBean is handed to the request as the response bean, and Success casts what
        // comes back to UserBean. The false flag differs from the true passed by the phone login,
        // phone bind, send-code and version-check calls; its effect is decided inside
        // RequestUtils.
        RequestUtils.request(activity, false, new UserBean(), ConstantApi.BASE_URL, "login/by/device", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                UserBean userBean = (UserBean) bean;
                //保存用户信息到本地static和preference
                CommonUtils.saveUserInfo(activity, userBean);
                // user_token holds the login id. MainActivity.initData reads user_token and
                // user_id back into Constant on the next start, so these keys and the Constant
                // fields below must stay in step.
                PreferencesUtils.putString(activity, "user_token", userBean.getLoginId());
                PreferencesUtils.putLong(activity, "user_id", userBean.getUserInfo().getUserId());

                // The login id is turned into text with String.valueOf, so a null id arrives as
                // the string "null" instead of throwing here.
                ApiServiceManager.ischangeLogin(String.valueOf(userBean.getLoginId()), true);
                // These static fields live only as long as the process, unlike the preference
                // writes just above.
                Constant.baseUserId = userBean.getUserInfo().getUserId();
                Constant.baseLoginUserId = userBean.getLoginId();
                Constant.baseUserBean = userBean;
            }

            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });

    }

    //通过短信登录
    static public void requestPhoneLogin(final BaseActivity activity, String code, String phone) {
        // Same payload as device login, plus the entered phone and the verification code under the
        // key verifyCode.
        Map<Object, Object> param = new HashMap<>();
        param.put("appExtra", appExtra());
        param.put("deviceExtra", deviceExtra(activity));
        param.put("deviceFingerprint", SmAntiFraud.getDeviceId());
        param.put("deviceId", AppUtil.getEmptyIMEI(activity));
        param.put("verifyCode", code);
        param.put("phone", phone);
        param.put("gpsLocation", gpsExtra(activity));
        // Passes true where the device and WeChat logins pass false.
        RequestUtils.request(activity, true, new UserBean(), ConstantApi.BASE_URL, "login/by/phone", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                UserBean userBean = (UserBean) bean;
                //保存用户信息到本地static和preference
                CommonUtils.saveUserInfo(activity, userBean);
                PreferencesUtils.putString(activity, "user_token", userBean.getLoginId());
                PreferencesUtils.putLong(activity, "user_id", userBean.getUserInfo().getUserId());

                ApiServiceManager.ischangeLogin(String.valueOf(userBean.getLoginId()), true);
                Constant.baseUserId = userBean.getUserInfo().getUserId();
                Constant.baseLoginUserId = userBean.getLoginId();
                Constant.baseUserBean = userBean;
                // After the same session writes as device login, this broadcasts close_activity to
                // subscribed screens and then finishes the calling activity itself.
                EventBus.getDefault().post(new MessaageEvenBus("close_activity"));
                activity.finish();
            }

            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });
    }

    //通过微信登录
    static public void requestWXLogin(final BaseActivity activity, String code) {
        // WeChat login sends its code under the key code rather than verifyCode, and sends no
        // phone.
        Map<Object, Object> param = new HashMap<>();
        param.put("appExtra", appExtra());
        param.put("deviceExtra", deviceExtra(activity));
        param.put("deviceFingerprint", SmAntiFraud.getDeviceId());
        param.put("deviceId", AppUtil.getEmptyIMEI(activity));
        param.put("code", code);
        param.put("gpsLocation", gpsExtra(activity));
        RequestUtils.request(activity, false, new UserBean(), ConstantApi.BASE_URL, "login/by/weixin", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                UserBean userBean = (UserBean) bean;
                //保存用户信息到本地static和preference
                CommonUtils.saveUserInfo(activity, userBean);
                PreferencesUtils.putString(activity, "user_token", userBean.getLoginId());
                PreferencesUtils.putLong(activity, "user_id", userBean.getUserInfo().getUserId());
                // These are the same writes as the other logins, but the Constant fields are set
                // before the ApiServiceManager switch. Close_activity is posted, but the calling
                // activity is not finished here.
                Constant.baseUserId = userBean.getUserInfo().getUserId();
                Constant.baseLoginUserId = userBean.getLoginId();
                Constant.baseUserBean = userBean;
                ApiServiceManager.ischangeLogin(String.valueOf(userBean.getLoginId()), true);
                EventBus.getDefault().post(new MessaageEvenBus("close_activity"));
            }

            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });
    }

    //绑定微信
    static public void requestWXBind(final BaseActivity activity, String code) {
        // Unlike the login calls, binding sends no fingerprint. The caller's code goes under the
        // key code.
        Map<Object, Object> param = new HashMap<>();
        param.put("appExtra", appExtra());
        param.put("deviceExtra", deviceExtra(activity));
        param.put("gpsLocation", gpsExtra(activity));
        param.put("code", code);
        param.put("deviceId", AppUtil.getEmptyIMEI(activity));
        RequestUtils.request(activity, false, new UserBean(), ConstantApi.BASE_URL, "account/bind/weixin", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                // A null bean skips everything: nothing is saved and close_activity is not posted.
                if (bean != null) {
                    UserBean infoBean = (UserBean) bean;
                    // Only the userInfo part of the response is used. It is set on the locally
                    // stored UserBean, whose other fields such as the login id stay unchanged, and
                    // that merged bean is saved and published in Constant.
                    UserBean userBean = CommonUtils.getUserInfo(activity);
                    userBean.setUserInfo(infoBean.getUserInfo());
                    CommonUtils.saveUserInfo(activity, userBean);
                    Constant.baseUserBean = userBean;
                    EventBus.getDefault().post(new MessaageEvenBus("close_activity"));
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });
    }

    //绑定手机号
    static public void requestPhoneBind(final BaseActivity activity, String code, String phone) {
        // The same code value goes under both verifyCode and code. No location or fingerprint is
        // sent.
        Map<Object, Object> param = new HashMap<>();
        param.put("appExtra", appExtra());
        param.put("deviceExtra", deviceExtra(activity));
        param.put("verifyCode", code);
        param.put("phone", phone);
        param.put("code", code);
        param.put("deviceId", AppUtil.getEmptyIMEI(activity));
        RequestUtils.request(activity, true, new UserBean(), ConstantApi.BASE_URL, "account/bind/phone", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                // Nothing from the response is stored. Success only posts close_activity and
                // finishes the activity.
                EventBus.getDefault().post(new MessaageEvenBus("close_activity"));
                activity.finish();
            }

            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });
    }

    //请求验证码
    static public void requestSendCode(final BaseActivity activity, String phone, String type) {
        // The type is passed through unchanged, and the phone goes under the key mobile rather
        // than phone. A plain BDBean is enough because Success reads nothing from the response.
        Map<Object, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("mobile", phone);
        RequestUtils.request(activity, true, new BDBean(), ConstantApi.BASE_URL, "verify/send", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                activity.showToast("验证码发送成功，请注意查收");
            }

            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });
    }

    //检测更新
    static public void requestCheckVersion(final BaseActivity activity, final boolean isshow) {
        Map<Object, Object> param = new HashMap<>();
        // The same version number that appExtra reports.
        param.put("appVersion", Constant.VERSION);
        RequestUtils.request(activity, true, new VersionBean(), ConstantApi.BASE_URL, "version/check", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                VersionBean versionBean = (VersionBean) bean;
                // Any response that carries version info opens UpdatePopWindows, whatever isshow
                // is. The "already latest" toast appears only when isshow is true, so passing
                // false gives a check that stays silent when there is no update.
                if (versionBean != null && versionBean.getAppVersionInfo() != null) {
                    UpdatePopWindows updatePopWindows = new UpdatePopWindows(activity, false, versionBean);
                    updatePopWindows.show();
                }else{
                    if (isshow)
                        activity.showToast("已经是最新版本");
                }
            }
            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });
    }

    //appExtra
    static public Map<Object, Object> appExtra() {
        // A new map is built on each call, so a caller that adds entries does not affect other
        // requests.
        Map<Object, Object> appExtra = new HashMap<>();
        appExtra.put("appChannel", Constant.CHANNEL);
        appExtra.put("appVersion", Constant.VERSION);
        appExtra.put("appVersionName", Constant.VERSION_NAME);
        return appExtra;
    }

    //deviceExtra
    static public Map<Object, Object> deviceExtra(Context context) {
        // Brand, OS release, model and manufacturer come straight from android.os.Build. The
        // androidId, root, imei and macAddress values come from the helper utilities and are read
        // again on every call.
        Map<Object, Object> deviceExtra = new HashMap<>();
        deviceExtra.put("androidId", DeviceId.id(context));
        deviceExtra.put("brand", Build.BRAND);
        deviceExtra.put("osVersion", Build.VERSION.RELEASE);
        deviceExtra.put("root", AppUtil.isRoot());
        deviceExtra.put("imei", AppUtil.getEmptyIMEI(context));
        deviceExtra.put("model", Build.MODEL);
        deviceExtra.put("manufacturer", Build.MANUFACTURER);
        deviceExtra.put("macAddress", MacUtils.getNewMac());
        return deviceExtra;
    }

    //把定位结果放到属性列表中
    static public Map<Object, Object> gpsExtra(Context context) {
        // Returns an empty map rather than null when there is no location or LocationUtils throws
        // IllegalArgumentException, so a request still carries a gpsLocation entry, just without
        // coordinates.
        Map<Object, Object> gpsExtra = new HashMap<>();

        try {
            Location location = LocationUtils.getLocation(context);
            if (location!=null){
                gpsExtra.put("longitude", location.getLongitude());  //经度
                gpsExtra.put("latitude", location.getLatitude());    //纬度
            }

        } catch (IllegalArgumentException e) {

        }

        return gpsExtra;
    }
}
