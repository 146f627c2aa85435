/*
 * Sends signed POST requests through ApiServiceManager and turns the server's result code into
 * callbacks or screens. Common fields go into the body map. A sorted query map gets an MD5 sign
 * over its entries plus key. The reply is then dispatched by code: success data, login, forced
 * update, or error.
 */
package com.sylevel.common.utils;

import com.google.gson.Gson;
import com.sylevel.api.BaseApi;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.BaseBean;
import com.sylevel.bean.VersionBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.main.UpdatePopWindows;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestUtils {
    /**
     * Appended to the sorted query string before hashing; the server must use the same value for
     * signs to match.
     */
    public static String key="YOUR_SIGN_KEY";
    
    public interface RequestCallBack {
        void Error(int code, String apiError);

        void Fail(String error);

        void Success(BDBean body);
    }


    

    /**
     * bean supplies only the runtime class that success data is converted into, so it must not be
     * null.
     */
    public static void request(BaseActivity context, boolean isLoading, BDBean bean, String url, String path, Map<Object, Object> map, RequestCallBack callBack) {

        if (map == null) {
            // Creates a body map when none is given, so the common fields below always have
            // somewhere to go.
            map = new HashMap<Object, Object>(3);
        }
        // Seconds; the same value is placed in both the body and the signed query.
        Long timestamp = System.currentTimeMillis() / 1000;


        map.put("userId", Constant.baseUserId);
        map.put("platform", "android");
        map.put("timstamp", timestamp);


        // TreeMap keeps keys in natural string order, which fixes the order fed to the sign. Here
        // that is appChannel, appVersion, appVersionName, deviceId, platform, timestamp, userId.
        Map<String, Object> queryMap = new TreeMap<String, Object>();
        queryMap.put("appChannel", Constant.CHANNEL);
        queryMap.put("timestamp", timestamp);
        // Values -1 and 0 mean no user, so userId is left out of both the query and the sign.
        if (Constant.baseUserId != -1L && Constant.baseUserId != 0L) {
            queryMap.put("userId", Constant.baseUserId);
        }
        queryMap.put("platform", "android");
        queryMap.put("deviceId", AppUtil.getIMEI(context));
        queryMap.put("appVersionName", Constant.VERSION_NAME);
        queryMap.put("appVersion", Constant.VERSION);

        //将用户的参数（按照 字母顺序）自动排序
        StringBuffer sb = new StringBuffer();
        // Builds text such as appChannel=x&appVersion=y&, whose trailing & is removed next.
        for (Map.Entry<String, Object> entry : queryMap.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue()).append("&");
        }
        //去掉最后一个 &
        sb.deleteCharAt(sb.length() - 1);
        //md5生成签名
        String sign = DigestUtil.md5(sb + key);
        // Added after hashing, so sign is not itself part of the signed text.
        queryMap.put("sign", sign);
        String decodedPath = "";
        try {
            // If decoding fails, the path stays empty.
            decodedPath = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (isLoading) {
            // Every path through onResponse and onFailure hides this dialog again.
            context.showLoadingDialog();
        }


        BaseApi baseApi = ApiServiceManager.createRetrofit(url, context).create(BaseApi.class);
        baseApi.requestPost(decodedPath, queryMap, map).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    if (response.body().getCode() == Constant.SUCCESS) {
                        if (response.body().getData() != null) {
                            String json = new Gson().toJson(response.body().getData());
                            // Converting to JSON and back turns the generic data into bean's
                            // concrete class.
                            callBack.Success(new Gson().fromJson(json, bean.getClass()));
                        } else {
                            // Null data still counts as success and gets an empty BDBean.
                            callBack.Success(new BDBean());

                        }
                    } else if (response.body().getCode() == Constant.NOT_LOGIN) {
                        if (StringUtils.isNotEmpty(response.body().getErrMsg())) {
                            // Error is reported only when the server gave a message; without one
                            // the caller gets no callback.
                            callBack.Error(response.body().getCode(), response.body().getErrMsg());
                        }

                            // The shared flag lets only one response open the login screen until
                            // something sets it back to true.
                            if(Constant.LOGIN_ACTIVITY_SHOW==true){
                                context.startActivity(LoginActivity.class);
                                Constant.LOGIN_ACTIVITY_SHOW=false;
                            }

                    }else if(response.body().getCode()==Constant.FORCE_UPDATE){
                        if(response.body().getData()!=null) {
                            String json = new Gson().toJson(response.body().getData());
                            // No callback is made on this path; the caller only sees the update
                            // window, which cannot be dismissed.
                            VersionBean versionBean=new Gson().fromJson(json,VersionBean.class);
                            if(versionBean!=null&&versionBean.getAppVersionInfo()!=null){


                                UpdatePopWindows updatePopWindows = new UpdatePopWindows(context,true,versionBean);
                                updatePopWindows.setCancelable(false);
                                updatePopWindows.show();

                            }
                        }
                    } else {
                        if (StringUtils.isNotEmpty(response.body().getErrMsg())) {
                            callBack.Error(response.body().getCode(), response.body().getErrMsg());
                        } else {
                            callBack.Error(response.body().getCode(), "未知错误");
                        }
                    }
                } else {
                    // Non-2xx HTTP status is reported with code -1 and the HTTP reason text.
                    callBack.Error(-1, response.message());
                }

                if (isLoading) {
                    context.hideLoadingDialog();
                }

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                if (isLoading) {
                    context.hideLoadingDialog();
                }
                // Network or conversion failures reach the caller via Fail rather than Error.
                callBack.Fail(t.getMessage());
            }
        });
    }


}
