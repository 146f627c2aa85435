/*
 * Runs the withdrawal screen. It loads the remaining credit, the withdrawal tiers and the bound
 * WeChat account, and shows the tiers in a four-column grid. Picking a tier, by tap or by default
 * as the first tier after loading, fills productId and money, which the withdraw button later
 * uses. The button checks the static wxBean for a complete account and otherwise opens a binding
 * popup. The purchase result either opens CashResultActivity or opens the popup for a WeChat or
 * phone binding.
 */
package com.sylevel.viewController.mine;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ishumei.smantifraud.SmAntiFraud;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.CashCoinBean;
import com.sylevel.bean.CashWithdrawListBean;
import com.sylevel.bean.PurchaseBean;
import com.sylevel.bean.WXBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.mine.adapter.CashWithdrawAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CashWithdrawalActivity extends BaseActivity {

    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_allcoin)
    TextView tvAllcoin;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.img_bind)
    ImageView imgBind;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.ry_price)
    RecyclerView ryPrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_context)
    TextView tvContext;
    @BindView(R.id.rl_show)
    RelativeLayout rlShow;
    private CashWithdrawAdapter cashWithdrawAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    List<CashWithdrawListBean.ProductOutlineListBean> list;
    /**
     * Id of the selected tier, sent by requestPurchase; it stays 0 until a tier has been selected.
     */
    private int productId;
    /**
     * Amount text of the selected tier, handed to the result screen. It stays null until a tier
     * has been selected, which onViewClicked uses to detect that no tiers were loaded.
     */
    private String money;
    /**
     * Static, so the fetched account outlives this instance and is shared by every instance of the
     * screen. requestAccoutWX overwrites it on each non-null response.
     */
    public static WXBean wxBean;

    @Override
    public int getLayout() {
        return R.layout.cashwithdrawal_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("提现");
        setBackVisible();
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        ryPrice.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter receives the same list object that the callbacks later fill, so it is
        // created before the requests are started.
        cashWithdrawAdapter = new CashWithdrawAdapter(this, list);
        ryPrice.setAdapter(cashWithdrawAdapter);
        requestCoin();
        requestCashList();
        requestAccoutWX();
        cashWithdrawAdapter.setOnClickListener(new CashWithdrawAdapter.MyOnClickListener() {
            @Override
            public void onItemClick(CashWithdrawAdapter.MyViewHolder holder, View view, int position) {
                // Marks the tapped tier as selected, then copies that tier's name, price, id and
                // description into the screen and the fields.
                cashWithdrawAdapter.setChange(position);
                tvTitle.setText(list.get(position).getName() + "兑换说明：");
                // Each description line is followed by a newline, so the lines "a" and "b" give
                // "a\nb\n".
                StringBuffer stringBuffer = new StringBuffer();
                productId = list.get(position).getId();
                tvCoin.setText(list.get(position).getSalePrice() + "");
                // The original price is divided by 100 and given the 元 suffix; this string is what
                // the result screen receives.
                money = list.get(position).getOriginalPrice() / 100 + "元";
                // Without a description list, the explanation block is hidden and its text
                // cleared, so an earlier tier's text does not remain.
                if (list.get(position).getPurchaseDescList() != null) {
                    rlShow.setVisibility(View.VISIBLE);
                    for (int i = 0; i < list.get(position).getPurchaseDescList().size(); i++) {
                        stringBuffer.append(list.get(position).getPurchaseDescList().get(i) + "\n");
                    }
                    tvContext.setText(stringBuffer);
                } else {
                    rlShow.setVisibility(View.GONE);
                    tvContext.setText("");
                }
            }
        });

    }

    @OnClick({R.id.tv_cash, R.id.img_bind, R.id.tv_bind, R.id.tv_record})
    public void onViewClicked(View view) {
        // All four click targets share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.tv_cash:
                // A binding counts as complete only with a nickname, an open id and an app id;
                // StringUtils.isEmpty also treats null as empty. If any piece is missing, the
                // WeChat popup opens instead of a purchase.
                if (wxBean == null || wxBean.getWeixinAccount() == null || wxBean.getWeixinAccount().getNickName() == null || StringUtils.isEmpty(wxBean.getWeixinAccount().getOpenId()) || StringUtils.isEmpty(wxBean.getWeixinAccount().getAppId())) {
                    showBindWx(1);
                } else if (money == null) {
                    // No tier was loaded, so there is nothing to buy: the tiers are asked for again.
                    requestCashList();
                } else {
                    // wxBean and its account are known to be non-null here, and requestPurchase
                    // depends on that when it serializes the account.
                    requestPurchase(productId);
                }
                break;
            case R.id.img_bind:
                // img_bind and tv_bind open the same binding screen, and onRestart reloads the
                // account when the user comes back.
                startActivity(BindWxActivity.class);
                break;
            case R.id.tv_record:
                startActivity(CashRecordActivity.class);
                break;
            case R.id.tv_bind:
                startActivity(BindWxActivity.class);
                break;
        }
    }

    /**
     * 显示绑定微信pop
     *
     * @param index 1 为绑定微信，其他为绑定手机
     */

    void showBindWx(int index) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity while the popup is shown. PopupDismissListener restores full opacity
        // on every dismiss.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View viewPop = View.inflate(this, R.layout.bindwx_pop, null);
        // The popup fills the screen and is focusable, so it takes all input until it is
        // dismissed.
        PopupWindow newPopupWindow = new PopupWindow(viewPop);
        newPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        newPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        newPopupWindow.setFocusable(true);
        newPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        newPopupWindow.setAnimationStyle(R.style.AnimBottom);
        newPopupWindow.showAtLocation(viewPop, Gravity.CENTER,0,0);
        // Every dismissal, whether from either close control or from the bind button, runs this
        // listener.
        newPopupWindow.setOnDismissListener(new PopupDismissListener());
        ImageView img_close = viewPop.findViewById(R.id.img_close);
        TextView tv_bind = viewPop.findViewById(R.id.tv_bind);
        TextView tv_title = viewPop.findViewById(R.id.tv_title);
        TextView tv_context = viewPop.findViewById(R.id.tv_context);
        ImageView img_icon = viewPop.findViewById(R.id.img_icon);
        if (index == 1) {
            img_icon.setBackgroundResource(R.mipmap.weixin_img_popu_def);
            tv_title.setText("提现到微信钱包需要绑定微信");
            tv_context.setText("我们检测到您还没有绑定微信，是否去绑定微信呢？");
        } else {
            img_icon.setBackgroundResource(R.mipmap.shouji_img_popu_def);
            tv_title.setText("提现到微信钱包需要绑定手机");
            tv_context.setText("我们检测到您还没有绑定手机，是否去绑定手机呢");
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPopupWindow.dismiss();
            }
        });
        viewPop.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPopupWindow.dismiss();
            }
        });
        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bind button follows the same index choice: 1 opens BindWxActivity, and any
                // other value opens BindPhoneActivity. The popup is dismissed in both cases.
                if (index == 1) {
                    startActivity(BindWxActivity.class);
                } else {
                    startActivity(BindPhoneActivity.class);
                }
                newPopupWindow.dismiss();
            }
        });
    }

    /**
     * 获取当前额度
     */

    public void requestCoin() {
        // Error and Fail are ignored, so the credit labels keep their previous text when this
        // request fails.
        RequestUtils.request(this, false, new CashCoinBean(), ConstantApi.BASE_URL, "credit/remain", null, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                CashCoinBean cashCoinBean = (CashCoinBean) bean;
                if (cashCoinBean != null) {
                    // String concatenation turns these values into text, so a null description
                    // would show as "null".
                    tvAllcoin.setText(cashCoinBean.getRemain() + "");
                    tvMoney.setText(cashCoinBean.getRemainDesc() + "");
                }
            }

            @Override
            public void Error(int errorCode, String msg) {

            }

            @Override
            public void Fail(String msg) {

            }
        });
    }

    /***
     * 获取提现列表
     */

    public void requestCashList() {

        Map<Object, Object> param = new HashMap<>();
        param.put("category", 1002002);
        RequestUtils.request(this, false, new CashWithdrawListBean(), ConstantApi.BASE_URL, "product/list/by/category", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                CashWithdrawListBean cashWithdrawListBean = (CashWithdrawListBean) bean;
                // An empty or missing list leaves the previous tiers, productId and money
                // untouched, so money stays null if nothing has ever loaded.
                if (cashWithdrawListBean != null && cashWithdrawListBean.getProductOutlineList() != null && cashWithdrawListBean.getProductOutlineList().size() > 0) {
                    list.clear();
                    list.addAll(cashWithdrawListBean.getProductOutlineList());
                    // The first tier is selected by default, taking the same steps a tap takes in
                    // onItemClick.
                    cashWithdrawAdapter.setChange(0);
                    tvTitle.setText(cashWithdrawListBean.getProductOutlineList().get(0).getName() + "兑换说明：");
                    StringBuffer stringBuffer = new StringBuffer();
                    if (cashWithdrawListBean.getProductOutlineList().get(0).getPurchaseDescList() != null){
                        for (int i = 0; i < cashWithdrawListBean.getProductOutlineList().get(0).getPurchaseDescList().size(); i++) {
                            stringBuffer.append(cashWithdrawListBean.getProductOutlineList().get(0).getPurchaseDescList().get(i) + "\n");
                        }
                        tvContext.setText(stringBuffer);
                    }

                    tvCoin.setText(cashWithdrawListBean.getProductOutlineList().get(0).getSalePrice() + "");
                    productId = cashWithdrawListBean.getProductOutlineList().get(0).getId();
                    // money is set last, and onViewClicked takes a non-null money as a sign that a
                    // tier is selected.
                    money = list.get(0).getOriginalPrice() / 100 + "元";
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                // Unlike the credit and account requests, failures here are shown to the user as a
                // toast.
                showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                showToast(msg);
            }
        });
    }

    /***
     * 获取绑定微信
     */

    public void requestAccoutWX() {
        RequestUtils.request(this, false, new WXBean(), ConstantApi.BASE_URL, "weixin/account/get", null, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                if (bean != null) {
                    // The bean is stored in the static field before the completeness check, so
                    // even an incomplete account replaces an earlier one. This is why
                    // onViewClicked checks completeness again before buying.
                    wxBean = (WXBean) bean;
                    if (wxBean.getWeixinAccount() != null && wxBean.getWeixinAccount().getNickName() != null && StringUtils.isNotEmpty(wxBean.getWeixinAccount().getOpenId()) && StringUtils.isNotEmpty(wxBean.getWeixinAccount().getAppId())) {
                        tvBind.setText(wxBean.getWeixinAccount().getNickName());
                    }
                } else {
                    // Only a null response resets the label; a non-null but incomplete account
                    // leaves tvBind showing whatever it showed before.
                    tvBind.setText("立刻绑定");
                }
            }

            @Override
            public void Error(int errorCode, String msg) {

            }

            @Override
            public void Fail(String msg) {

            }
        });
    }

    /***
     * 购买
     * @param productId 商品id
     */

    public void requestPurchase(int productId) {
        Map<Object, Object> param = new HashMap<>();
        param.put("count", 1);
        // The bound account is sent as JSON in the address parameter, which requires wxBean and
        // its account to be non-null.
        param.put("address", new Gson().toJson(wxBean.getWeixinAccount()));
        // A device id from SmAntiFraud is sent with each purchase.
        param.put("deviceFingerprint", SmAntiFraud.getDeviceId());
        param.put("productId", productId);
        RequestUtils.request(this, true, new PurchaseBean(), ConstantApi.BASE_URL, "product/purchase", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                PurchaseBean purchaseBean = (PurchaseBean) bean;
                // State 0 passes money to the result screen and closes this screen. State 2 opens
                // the phone binding popup, and 10 or 11 open the WeChat one. Any other state, or a
                // null bean, does nothing.
                if (purchaseBean != null && purchaseBean.getState() == 0) {
                    startActivity(CashResultActivity.class, money);
                    finish();
                } else if (purchaseBean != null && purchaseBean.getState() == 2) {
                    showBindWx(2);
                } else if (purchaseBean != null && (purchaseBean.getState() == 10 || purchaseBean.getState() == 11)) {
                    showBindWx(1);
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart when a stopped activity comes back, such as after a binding
        // screen, so wxBean and the tvBind label are fetched again.
        requestAccoutWX();
    }

    /**
     * An inner, non-static class, so it can call the activity's getWindow() to undo the dimming
     * that showBindWx applied.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }
}
