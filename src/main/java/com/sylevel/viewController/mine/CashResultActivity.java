/*
 * Shows the successful withdrawal screen: it binds the views, sets the title and back button, and
 * puts the amount from the launching intent into tvMoney.
 */
package com.sylevel.viewController.mine;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.R;
import com.sylevel.common.activity.BaseActivity;

public class CashResultActivity extends BaseActivity {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    @Override
    public int getLayout() {
        return R.layout.cashresult_activity;
    }

    @Override
    public void initView() {
        // Must run before tvMoney is used, because the field stays null until it is bound.
        ButterKnife.bind(this);
        setTitle("提现成功");
        setBackVisible();
        tvMoney.setText(getIntentData());
    }

    @Override
    public void initData() {

    }
}
