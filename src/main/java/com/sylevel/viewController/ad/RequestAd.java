/*
 * Builds and sends ad requests and reports ad tracking URLs. getAd gathers the app version, device
 * identifiers, network, hardware and screen data, the WebView user agent, the requested slot and
 * GPS into nested maps. It posts them to BASE_AD plus AD_URL through RequestUtils and relays the
 * outcome to an onAdRequestListen. The nested classes hold the strings for slot types, service
 * positions and tracking actions, and report sends a request to each tracking URL, as CheckAdUilts
 * does with an ad's click list.
 */
package com.sylevel.viewController.ad;

import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylevel.bean.AdBean;
import com.sylevel.bean.BDBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.utils.DeviceId;
import com.sylevel.common.utils.LocationUtils;
import com.sylevel.common.utils.MacUtils;
import com.sylevel.common.utils.NetworkInformation;
import com.sylevel.common.utils.RequestAdUtils;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.utils.SimUtils;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestAd {
    /**
     * position travels as adPosition.servicePosition and type as adPosition.type, next to a fixed
     * channel.
     */
    public static void getAd(BaseActivity activity,String position,String type,onAdRequestListen onAdRequestListen) {
        Map<Object, Object> param = new HashMap<>();
        param.put("appVersionName", Constant.VERSION_NAME);
        Map<Object, Object> deviceId = new HashMap<>();
        deviceId.put("diviceId", AppUtil.getIMEI(activity));
        deviceId.put("mac", MacUtils.getNewMac());
        deviceId.put("uniqueId", DeviceId.id(activity));
        deviceId.put("imsi", SimUtils.getIMSI(activity));
        param.put("deviceId", deviceId);
        Map<Object, Object> network = new HashMap<>();
        network.put("connectionType", NetworkInformation.getAPNType(activity));
        network.put("operatorType", SimUtils.getMobileoperator(activity));
        param.put("network", network);
        Map<Object, Object> device = new HashMap<>();
        device.put("deviceType", 1);
        device.put("vendor", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("os", 1);
        device.put("osVersion", Build.VERSION.RELEASE);
        device.put("width", activity.getScreenWidth());
        device.put("height", activity.getScreenHeight());
        // density is a scale factor, not dots per inch: a 480 dpi screen reports 3.0, since the
        // base is 160 dpi.
        device.put("dpi", activity.getResources().getDisplayMetrics().density);
        param.put("device", device);
        Map<Object, Object> client = new HashMap<>();
        // A WebView is built only to read its default user agent and is destroyed right away;
        // creating one needs the UI thread, so getAd must be called there.
        WebView webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        webView.destroy();
        client.put("ua", ua);
        client.put("ip", "");
        param.put("client", client);
        Map<Object, Object> adPosition = new HashMap<>();
        adPosition.put("channel", "sylevel");
        adPosition.put("servicePosition", position);
        adPosition.put("type", type);
        param.put("adPosition", adPosition);
        Map<Object, Object> gpsMap = new HashMap<>();
        // If getLocation returns null or throws IllegalArgumentException, gps still goes out
        // holding only the timestamp.
        try {
            Location location = LocationUtils.getLocation(activity);
            if (location != null) {
                gpsMap.put("longitude", location.getLongitude());
                gpsMap.put("latitude", location.getLatitude());
            }
        }catch (IllegalArgumentException illegalArgumentException){

        }

        gpsMap.put("timestamp", activity.getTimeSeconds());
        param.put("gps", gpsMap);
        // Logs only the slot part of the body, not device or location data.
        Log.i("--------",adPosition.toString());
        RequestUtils.request(activity, false, new AdBean(), ConstantApi.BASE_AD, ConstantApi.AD_URL, param,
                new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        AdBean adBean = (AdBean) bean;
                        // A null result is turned into Error with code -1, so listeners handle it
                        // on the error path.
                        if (null != adBean) {
                            onAdRequestListen.Success(adBean);
                        } else {
                            onAdRequestListen.Error(-1, "");
                        }
                    }

                    @Override
                    public void Error(int errorCode, String msg) {
                        onAdRequestListen.Error(errorCode, msg);
                    }

                    @Override
                    public void Fail(String msg) {
                        onAdRequestListen.Fail(msg);
                    }
                });
    }

    /**
     * Receives getAd outcomes: Success with the parsed AdBean, Error with a code and message, and
     * Fail with a message, each mapped from the matching RequestUtils callback.
     */
    public interface onAdRequestListen {
        public void Success(AdBean adBean);

        public void Error(int code, String msg);

        public void Fail(String msg);
    }

    /**
     * type取值
     */
    public static class Type{
        public static final String BANNER="banner";
        public static final String TABLE_SCREEN="table_screen";
        public static final String INFORMATION="information_flow";
        public static final String OPEN_SCREEN = "open_screen";
        public static final String VIDEO="video";

    }

    public static class ServicePosition {
        public static final String OPEN_SCREEN = "open_screen";
        public static final String IMAGE_TEXT_INFORMATION_FLOW = "image_text_information_flow";
        public static final String VIDEO_INFORMATION_FLOW = "video_information_flow";
        public static final String VIDEO = "video";
        public static final String VIDEO_INFORMATION_DETAIL = "video_info_detail";
        public static final String VIDEO_TASK_MIDDLE = "task_middle_video";
        public static final String TASK_BANNER = "task_banner";
        public static final String MY_FOOTER = "my_footer";
        public static final String MY_BANNER = "my_banner";
        public static final String HALF_HOUR_REWARD_TABLE_SCREEN = "half_hour_reward_table_screen";
        public static final String SIGN_TABLE_SCREEN = "sign_table_screen";
    }

    /**
     * These fields are not final; CheckAdUilts compares an ad's type with CLICK and DOWNLOAD by
     * equals, so changing them changes which branch a tap takes.
     */
    public static class Action{
        public static String SHOW="show";
        public static String CLICK="click";
        public static String DOWNLOAD="download";
    }

    /**
     * Sends one okHttpRequest per URL, in list order; an empty list sends nothing.
     */
    public static void report(List<String> list,String type,String channel){
        for (int i=0;i<list.size();i++){
            String url=list.get(i);
            RequestAdUtils.okHttpRequest(url);
        }
    }
}
