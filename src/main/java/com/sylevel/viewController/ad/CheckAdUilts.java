/*
 * Handles a tap on an ad slot. If the ad list has an entry at position with a landing URL, display
 * type 3 opens VideoActivity, a click ad opens the landing page in BPWebviewActivity and reports
 * its click URLs, and a download ad goes to DownApk. Otherwise the default config in
 * Constant.defaultAdBean, keyed by location, supplies a URL to open. When it has none, request
 * refetches that config and opens the URL once the response arrives.
 */
package com.sylevel.viewController.ad;

import android.os.Bundle;

import com.sylevel.bean.AdBean;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.DefaultAdBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.common.view.VideoActivity;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CheckAdUilts {
    /**
     * position indexes the ad list. location keys the default ad config map. adPosition and type
     * reach DownApk only for download ads.
     */
    public static void click(BaseActivity activity, AdBean adBean,int position,String location,String adPosition,String type){
        // size() > position guards the index: with two ads, position 1 is used while position 2
        // falls through to the default config. An entry with an empty landing URL also falls
        // through, even a video one.
        if(null!=adBean&&adBean.getAdList()!=null&&adBean.getAdList().size()>position&& StringUtils.isNotEmpty(adBean.getAdList().get(position).getLandingUrl()))
        {
            if(adBean.getAdList().get(position).getDisplayType()==3){
                if(null!=adBean.getAdList().get(position).getVideoRelate()&&StringUtils.isNotEmpty(adBean.getAdList().get(position).getVideoRelate().getPlayUrl())){
                    // Passes the whole AdBean, not just the entry at position.
                    activity.startActivity(VideoActivity.class,adBean);
                }else {
                    activity.showToast("地址无效");
                }
            } else {
                // A type matching neither CLICK nor DOWNLOAD does nothing; only the CLICK branch
                // reports here, after opening the page.
                if(adBean.getAdList().get(position).getType().equals(RequestAd.Action.CLICK)){
                    Bundle bundle=new Bundle();
                    bundle.putString(Constant.LOAD_URL,adBean.getAdList().get(position).getLandingUrl());
                    bundle.putString(Constant.LOAD_URL_TITLE,"");
                    activity.startActivity(BPWebviewActivity.class,bundle);
                    RequestAd.report(adBean.getAdList().get(position).getClickReportList(),RequestAd.Action.CLICK,adBean.getAdList().get(position).getChannel());
                }else if(adBean.getAdList().get(position).getType().equals(RequestAd.Action.DOWNLOAD)){
                    DownApk.downLoadApk(activity, adBean.getAdList().get(position),adBean.getAdList().get(position).getLandingUrl(),adPosition,type);
                }
            }
        } else if(null!=location&&Constant.defaultAdBean!=null&&Constant.defaultAdBean.getAdConfigMap().get(location)!=null
                &&StringUtils.isNotEmpty(Constant.defaultAdBean.getAdConfigMap().get(location).getUrl())){
            Bundle bundle=new Bundle();
            bundle.putString(Constant.LOAD_URL,Constant.defaultAdBean.getAdConfigMap().get(location).getUrl());
            bundle.putString(Constant.LOAD_URL_TITLE,"");
            activity.startActivity(BPWebviewActivity.class,bundle);
        }else {
            // Reached when location is null, the config is not loaded yet, or its entry for
            // location is missing or has no URL; with a null location the fetch still refreshes
            // the config but opens nothing.
            request(activity,location);
        }
    }

    /**
     * Asks for six positions in one call, so one response refills the config for every listed
     * slot, not only for location.
     */
    static void request(BaseActivity activity,String location){
        Map<Object, Object> param = new HashMap<>();
        List<String> list=new ArrayList<>();
        list.add(MainActivity.DefaultAd.HALF_HOUR);
        list.add(MainActivity.DefaultAd.SIGN);
        list.add(MainActivity.DefaultAd.MY_BANNER);
        list.add(MainActivity.DefaultAd.TASK_BANNER);
        list.add(MainActivity.DefaultAd.TASK_MIDDLE);
        list.add(MainActivity.DefaultAd.HOMEPAGE_HEADER_AD);
        param.put("positions", list);
        RequestUtils.request(activity, false, new DefaultAdBean(),
                ConstantApi.BASE_URL, ConstantApi.DEFAULT_AD, param, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        // Stored before the location check, so other slots can use it even when
                        // this one has no URL.
                        Constant.defaultAdBean = (DefaultAdBean) bean;
                        if(null!=location&&Constant.defaultAdBean!=null&&Constant.defaultAdBean.getAdConfigMap().get(location)!=null){
                            if(StringUtils.isNotEmpty(Constant.defaultAdBean.getAdConfigMap().get(location).getUrl())){
                                Bundle bundle=new Bundle();
                                bundle.putString(Constant.LOAD_URL,Constant.defaultAdBean.getAdConfigMap().get(location).getUrl());
                                bundle.putString(Constant.LOAD_URL_TITLE,"");
                                activity.startActivity(BPWebviewActivity.class,bundle);
                            }
                        }
                    }

                    @Override
                    public void Error(int code, String msg) {

                    }

                    @Override
                    public void Fail(String msg) {

                    }
                });
    }
}
