/*
 * Base for screens: onCreate sets the layout from getLayout, then runs initView before initData,
 * so views found in initView are ready when data loads. It adds title-bar helpers, one reused
 * non-cancelable loading dialog owned by the activity, toasts, network and screen queries, and
 * startActivity overloads that pair with getIntentData and getIntentBean through two fixed extra
 * keys.
 */
package com.sylevel.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.common.utils.NetworkInformation;

public abstract class BaseActivity extends AppCompatActivity {
    // startActivity(Class, String) / getIntentData() 共用
    private static final String INTENT_DATA = "intent_data";
    // startActivity(Class, BDBean) / getIntentBean() 共用
    private static final String INTENT_BEAN = "intent_bean";

    /**
     * Created on the first showLoadingDialog call, reused after that, and set to null in
     * onDestroy.
     */
    private ProgressDialog loadingDialog;

    public abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById returns null until a layout is set.
        setContentView(getLayout());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        hideLoadingDialog();
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * Takes only a String, so String arguments pick it over Activity.setTitle and it writes to
     * R.id.title; a layout without that view is left untouched.
     */
    public void setTitle(String title) {
        TextView tv = findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setBackVisible() {
        View back = findViewById(R.id.img_back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setRightImage(int resId) {
        ImageView img = findViewById(R.id.img_right);
        if (img != null) {
            img.setImageResource(resId);
            img.setVisibility(View.VISIBLE);
            showRight();
        }
    }

    public void setRightName(String name) {
        TextView tv = findViewById(R.id.tv_right);
        if (tv != null) {
            tv.setText(name);
            tv.setVisibility(View.VISIBLE);
            showRight();
        }
    }

    /**
     * Called by both right-side setters; it reveals rl_right and sends its clicks to
     * clickRightButton, replacing any earlier listener.
     */
    private void showRight() {
        View right = findViewById(R.id.rl_right);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRightButton(v);
                }
            });
        }
    }

    /**
     * Empty unless a subclass overrides it.
     */
    public void clickRightButton(View view) {
    }

    public void showToast(String msg) {
        // Null or empty text is dropped, so raw error messages can be passed without checking.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog() {
        // Showing a dialog on a finishing or destroyed activity fails, hence the early return.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls keep one dialog visible instead of stacking.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isNetworkConnected() {
        // An APN type of 0 means no network; every other value counts as connected.
        return NetworkInformation.getAPNType(this) != 0;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Integer division truncates, e.g. 1999 ms gives 1 second.
     */
    public long getTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, String data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(INTENT_DATA, data);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, BDBean bean) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(INTENT_BEAN, bean);
        startActivity(intent);
    }

    /**
     * Null when the activity was not started through startActivity(Class, String).
     */
    public String getIntentData() {
        return getIntent().getStringExtra(INTENT_DATA);
    }

    public BDBean getIntentBean() {
        // Null when there is no bean extra; the cast fails if INTENT_BEAN holds another type.
        return (BDBean) getIntent().getSerializableExtra(INTENT_BEAN);
    }
}
