/*
 * Base for lazily loaded fragments: lazyLoad runs at most once, and only after initData has marked
 * the view prepared and the fragment is visible. Either order works: initData on a visible
 * fragment loads at once, while a hidden one waits for setUserVisibleHint(true). Other helpers
 * forward to the host BaseActivity when there is one.
 */
package com.sylevel.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevel.common.utils.AppUtil;

public abstract class BaseFragment extends Fragment {

    protected View fragmentView;
    // initData 已执行（视图已创建）
    private boolean prepared;
    // lazyLoad 每个实例最多一次
    private boolean loaded;

    public void setFragmentView(int layoutResId, LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view is only returned and not added to container.
        fragmentView = inflater.inflate(layoutResId, container, false);
    }

    public void initView() {
    }

    /**
     * Subclasses that override this must call super, or prepared stays false and lazyLoad never
     * runs.
     */
    public void initData() {
        prepared = true;
        if (getUserVisibleHint()) {
            load();
        }
    }

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && prepared) {
            load();
        }
    }

    private void load() {
        // loaded is set before lazyLoad runs, so a visibility change during loading cannot start a
        // second load.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    private BaseActivity baseActivity() {
        // The cast fails if the host is not a BaseActivity, and the result is null while detached.
        return (BaseActivity) getActivity();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        if (baseActivity() != null) {
            baseActivity().showToast(msg);
        }
    }

    public void showLoadingDialog() {
        if (baseActivity() != null) {
            baseActivity().showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (baseActivity() != null) {
            baseActivity().hideLoadingDialog();
        }
    }

    public boolean isNetworkConnected() {
        return baseActivity() != null && baseActivity().isNetworkConnected();
    }

    public String getIMEI(Context context) {
        return AppUtil.getIMEI(context);
    }
}
