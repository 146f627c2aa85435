/*
 * Splash screen. On start it loads a saved login into the static Constant fields, checks location
 * permission on API 23 and up, then requests the open-screen ad; a separate call fetches the
 * default ad positions into Constant.defaultAdBean. Each outcome of the ad request schedules
 * runnable after 2000 ms, and runnable marks the app status normal, opens HomePageActivity and
 * finishes. Tapping the image reports a click for the first ad and stores its landing URL. It then
 * either runs runnable at once or, when permission is not recorded as granted, shows a dialog
 * leading to the app's settings.
 */
package com.sylevel.viewController.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.sylevel.R;
import com.sylevel.bean.AdBean;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.DefaultAdBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.AppStatus;
import com.sylevel.common.utils.AppStatusManager;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.utils.CommonUtils;
import com.sylevel.common.utils.PreferencesUtils;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.ad.RequestAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 开机动画界面
 */

public class MainActivity extends BaseActivity {
    ImageView img_splash;

    /**
     * Null until the open-screen ad request succeeds. The click handler reads only its first ad.
     */
    AdBean adBean;
    /**
     * Refers to this activity and is used to pause Glide in onStop.
     */
    private Context mContext = this;
    /**
     * Built on the first showPermissionDialog call and reused after that.
     */
    private AlertDialog mPermissionDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        img_splash = findViewById(R.id.img_splash);
    }

    @Override
    public void initData() {
        // The session fields are filled from preferences and stored user info only when a login is
        // recorded; otherwise they keep whatever values they already hold.
        if (AppUtil.isUserLogin(this)) {
            Constant.baseUserId = PreferencesUtils.getLong(this, "user_id");
            Constant.baseLoginUserId = PreferencesUtils.getString(this, "user_token");
            Constant.baseUserBean = CommonUtils.getUserInfo(this);
        }
        // Runtime permission requests exist only from API 23; below it the ad is requested at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermission();
        else
            requestAd();

        // Runs alongside the permission and ad flow. Its result goes only into
        // Constant.defaultAdBean, and its Error and Fail callbacks do nothing.
        request();//请求默认广告

        img_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first ad in the list is considered, both for the click report and for
                // the landing URL.
                if (adBean != null && adBean.getAdList() != null && adBean.getAdList().size() > 0) {
                    if (adBean.getAdList().get(0).getClickReportList() != null && adBean.getAdList().get(0).getClickReportList().size() > 0) {
                        RequestAd.report(adBean.getAdList().get(0).getClickReportList(), RequestAd.Action.CLICK,
                                adBean.getAdList().get(0).getChannel());
                    }
                    // An empty or null landing URL leaves the previous Constant.MAINACTIVITY_URL
                    // as it was.
                    if (StringUtils.isNotEmpty(adBean.getAdList().get(0).getLandingUrl())) {
                        Constant.MAINACTIVITY_URL = adBean.getAdList().get(0).getLandingUrl();
                    }
                }
                // Within this class, PERMISSIONGRANTED is set only by onRequestPermissionsResult.
                if (Constant.PERMISSIONGRANTED) {
                    handler.post(runnable);
                } else {
                    showPermissionDialog();
                }

            }
        });
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     * onDestroy removes anything still pending.
     */
    Handler handler = new Handler();

    //请求开机广告
    void requestAd() {
        RequestAd.getAd(this, "open_screen", "open_screen", new RequestAd.onAdRequestListen() {
            @Override
            public void Success(AdBean bean) {
                adBean = bean;
                // With no ads, the default image is shown. With an ad but no images, nothing is
                // loaded and no exposure is reported, but runnable is still scheduled below.
                if (bean.getAdList() != null && bean.getAdList().size() > 0) {
                    if (bean.getAdList().get(0).getImgList() != null && bean.getAdList().get(0).getImgList().size() > 0) {
                        Glide.with(MainActivity.this).load(bean.getAdList().get(0).getImgList().get(0)).into(img_splash);
                        if (bean.getAdList().get(0).getExposureReportList() != null && bean.getAdList().get(0).getExposureReportList().size() > 0) {
                            RequestAd.report(bean.getAdList().get(0).getExposureReportList(), RequestAd.Action.SHOW,adBean.getAdList().get(0).getChannel());
                        }
                    }
                } else {
                    Glide.with(MainActivity.this).load("http://cdn.example/startup/startup_default.png").into(img_splash);//没有广告时加载默认图片
                }

                // The splash stays for 2000 ms before runnable opens the home page, unless a tap
                // posts runnable sooner.
                handler.postDelayed(runnable, 2000);
            }

            @Override
            public void Error(int errorCode, String msg) {
                Glide.with(MainActivity.this).load("http://cdn.example/startup/startup_default.png").into(img_splash);//请求失败时候加载默认图片
                handler.postDelayed(runnable, 2000);
            }

            @Override
            public void Fail(String msg) {
                Glide.with(MainActivity.this).load("http://cdn.example/startup/startup_default.png").into(img_splash);//请求失败时候加载默认图片
                handler.postDelayed(runnable, 2000);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        //暂停图片请求
        if (Util.isOnMainThread()) {
            Glide.with(mContext).pauseRequests();
        }
    }

    /**
     * 请求位置权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // Collects only the location permissions that are not yet granted.
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : Constant.LOCATION_PERMISSIONS) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        // When all are already granted, no result callback follows and the ad is requested at
        // once.
        if (missingPermissions.size() > 0) {
            // The request code must match the case in onRequestPermissionsResult.
            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), Constant.LOCATION_PERMISSION_CODES);
        }else{
            requestAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constant.LOCATION_PERMISSION_CODES: {
                // Only the first result is checked. A denial clears the flag and still starts the
                // ad request. A grant, or an empty result from a cancelled request, counts as
                // granted and starts the ad request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Constant.PERMISSIONGRANTED = false;
                    requestAd();
                } else {
                    Constant.PERMISSIONGRANTED = true;
                    requestAd();
                }
                return;
            }
        }
    }

    //默认广告位
    static public class DefaultAd {
        /**
         * These strings, not the field names, are what config/ad receives, e.g. HOMEPAGE_HEADER_AD
         * sends "homepage_header_ad".
         */
        public static String HALF_HOUR = "half_hour";
        public static String SIGN = "sign";
        public static String MY_BANNER = "my_banner";
        public static String TASK_BANNER = "task_banner";
        public static String TASK_MIDDLE = "task_middle";
        public static String HOMEPAGE_HEADER_AD = "homepage_header_ad";
    }

    void request() {//请求默认广告
        // Asks config/ad for all six DefaultAd positions in one request, as a list under the key
        // positions.
        Map<Object, Object> param = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(DefaultAd.HALF_HOUR);
        list.add(DefaultAd.SIGN);
        list.add(DefaultAd.MY_BANNER);
        list.add(DefaultAd.TASK_BANNER);
        list.add(DefaultAd.TASK_MIDDLE);
        list.add(DefaultAd.HOMEPAGE_HEADER_AD);
        param.put("positions", list);
        RequestUtils.request(this, false, new DefaultAdBean(), ConstantApi.BASE_URL, "config/ad", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                // Stored globally for other screens. A failed request leaves the previous value in
                // place.
                Constant.defaultAdBean = (DefaultAdBean) bean;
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
     * Runs either after the 2000 ms splash delay or straight from a tap. It sets STATUS_NORMAL
     * before opening HomePageActivity, then finishes so that back does not return to the splash.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
            startActivity(HomePageActivity.class);
            finish();
        }
    };


    private void showPermissionDialog() {
        // Built once; later calls show the same dialog again.
        if (null == mPermissionDialog) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system details page for the package com.sylevel so
                            // permission can be granted by hand. The splash itself stays open.
                            Uri packageURI = Uri.parse("package:com.sylevel");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes the splash without going to the home page.
                            finish();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending runnable so that a destroyed splash does not open HomePageActivity
        // later.
        handler.removeCallbacks(runnable);
    }

}
