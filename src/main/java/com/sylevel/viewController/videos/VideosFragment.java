/*
 * Hosts the video channels as tabs over a ViewPager. loadChannels reads the JSON array in
 * assets/videos.json, in which each element gives a name and a channel, into a name-to-channel map
 * and an ordered name list. initData builds one VideoDefaultFragment per name with its channel and
 * name as arguments, then attaches them to the pager and tab layout. The static tabChannel follows
 * the selected tab or page, and VideoDefaultFragment reads it to decide which page reloads on
 * "refresh_video".
 */
package com.sylevel.viewController.videos;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylevel.R;
import com.sylevel.common.activity.BaseFragment;
import com.sylevel.common.adapter.ViewpagerFragmentAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:视频控制器
 */
public class VideosFragment extends BaseFragment {
    //当前选中Tab对应的频道
    public static String tabChannel;
    //viewPager数据源
    public static List<Fragment> viewList;
    /**
     * Static and shared by every instance. initData replaces these collections, and
     * VideoDefaultFragment reads tabChannel to decide which tab handles "refresh_video".
     */
    public static List<String> tablist;//记录的到时候获取头部导航对应的名字，方便显示
    /**
     * Filled by loadChannels; a repeated name in the JSON keeps the later channel while tablist
     * gets the name twice.
     */
    private static Map<String, String> tabMap;//记录导航头部的名字和对应的频道，从json文件读取

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.vp_news)
    ViewPager vpNews;
    Unbinder unbinder;
    private ViewpagerFragmentAdapter viewpagerFragmentAdapter;
    private FragmentManager fm;


    /**
     * 页面初始化
     *
     * @param inflater           填充器
     * @param container          填充容器
     * @param savedInstanceState 保存的数据
     * @return 页面的根布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only when the view is first inflated; a kept view is returned as it is.
        if (fragmentView == null) {
            setFragmentView(R.layout.videos_fragment, inflater, container);
            unbinder = ButterKnife.bind(this, fragmentView);
            initView();
            initData();
        }

        return fragmentView;
    }

    @Override
    public void initView() {
        super.initView();
    }


    /**
     * 加载数据
     */
    @Override
    public void initData() {
        super.initData();
        // Fresh collections replace the static ones, so tablist and viewList match the pager this
        // instance builds.
        tabMap = new HashMap<>();
        tablist = new ArrayList<>();
        viewList = new ArrayList<>();
        // Must run before the loop, which reads tablist and tabMap.
        loadChannels();
        //为每个Fragment设置数据
        for (int i = 0; i < tablist.size(); i++) {
            VideoDefaultFragment videoDefaultFragment = new VideoDefaultFragment();
            Bundle bundle = new Bundle();
            // The channel is looked up by tab name and becomes the page's "video_tag".
            bundle.putString("video_tag", tabMap.get(tablist.get(i)));//默认的值
            bundle.putString("video_title", tablist.get(i));
            videoDefaultFragment.setArguments(bundle);
            viewList.add(videoDefaultFragment);
        }

        fm = getChildFragmentManager();
        viewpagerFragmentAdapter = new ViewpagerFragmentAdapter(fm, viewList, tablist);
        vpNews.setAdapter(viewpagerFragmentAdapter);
        // Up to 15 pages on each side of the current one stay alive, so their lists are not
        // rebuilt when swiping back.
        vpNews.setOffscreenPageLimit(15);
        tablayout.setupWithViewPager(vpNews);
        // The first channel is selected at start; an empty tablist, such as after a read or parse
        // failure, makes get(0) throw.
        tabChannel = tabMap.get(tablist.get(0));

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tab selection and page change update tabChannel. The lookup by tab text needs
                // the text to equal the name from videos.json.
                tabChannel =  tabMap.get(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        vpNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index equals the tablist index because viewList was filled in tablist
                // order.
                tabChannel =  tabMap.get(tablist.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //fragment的懒加载
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * 读取assets中的videos.json
     *
     * @return json字符串，读取失败时为null
     */
    private String readJson() {
        StringBuffer stringBuffer = new StringBuffer();//声明一个StringBuffer对象用来保存读取到的数据，之后将转换为json字符串
        AssetManager assetManager = getActivity().getAssets(); //获得assets资源管理器
        try {
            InputStream is = assetManager.open("videos.json");//使用IO流读取json文件内容
            //将读取到的字节数据转换为字符串
            byte[] bytes = new byte[is.available()];
            int offset = 0;
            while ((offset = is.read(bytes)) != -1) {
                stringBuffer.append(new String(bytes, 0, offset, "UTF-8"));
            }
            is.close();//关闭流

            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException loadChannels receives null.
            return null;
        }
    }

    private void loadChannels() {

        String json = readJson();
        try {
            // A JSONException is printed and stops the loop, leaving the entries read so far.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each element needs string fields "name" and "channel"; a missing field throws
                // JSONException here.
                tabMap.put(jsonObject.getString("name"), jsonObject.getString("channel"));
                tablist.add(jsonObject.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
