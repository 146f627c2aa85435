/*
 * Shows the user's reading income. initView binds the annotated views through ButterKnife, then
 * initData sets up the list adapter and fires two separate requests: one for the credit detail
 * list (category 6) and one for today's reading time and income texts. Each reply only updates
 * views; errors and failures are ignored, so the views stay as they were. The tv_more click opens
 * ReadRevenueListActivity.
 */
package com.sylevel.viewController.news;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.ReadRevenueBean;
import com.sylevel.bean.ReadingTimeBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.MyListView;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.news.adapter.ReadRevenueAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 阅读收益
 */
public class ReadRevenueActivity extends BaseActivity {
    /**
     * ReadRevenueActivity$$ViewBinder assigns these fields directly, so they must not be private.
     */
    @BindView(R.id.tv_content1)
    TextView tvContent1;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.tv_content3)
    TextView tvContent3;
    @BindView(R.id.tv_content4)
    TextView tvContent4;
    @BindView(R.id.lv_cash)
    MyListView lvCash;
    @BindView(R.id.tv_readtime)
    TextView tvReadtime;
    @BindView(R.id.tv_extraaward)
    TextView tvExtraAward;


    private List<ReadRevenueBean.CreditDetailListBean> list;
    private ReadRevenueAdapter readRevenueAdapter;
    /**
     * Sent as lastMinId in the detail request; initData sets it to null and nothing in this class
     * changes it.
     */
    private Long lastMinId;

    @Override
    public int getLayout() {
        return R.layout.readrevenue_activity;
    }

    @Override
    public void initView() {
        // Binding here fills the fields that initData and the request callbacks use.
        ButterKnife.bind(this);
        setTitle("阅读收益");
        setBackVisible();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        lastMinId = null;
        list = new ArrayList<>();
        // The adapter holds this same list object, so the detail callback refills it in place and
        // then only notifies the adapter.
        readRevenueAdapter = new ReadRevenueAdapter(ReadRevenueActivity.this, list);
        lvCash.setAdapter(readRevenueAdapter);
        lvCash.setFocusable(false);
        requestDetail();
        requestReadingTime();
    }


    /**
     * 收益明细列表
     */
    public void requestDetail() {
        Map<Object, Object> param = new HashMap<>();
        param.put("lastMinId", lastMinId);
        param.put("category", 6);
        RequestUtils.request(this, true, new ReadRevenueBean(), ConstantApi.BASE_URL, "credit/detail", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                ReadRevenueBean readRevenueBean = (ReadRevenueBean) bean;
                // A missing or empty list leaves the current rows in place; a non-empty one
                // replaces them all.
                if (readRevenueBean != null && readRevenueBean.getCreditDetailList() != null && readRevenueBean.getCreditDetailList().size() > 0) {
                    list.clear();
                    list.addAll(readRevenueBean.getCreditDetailList());
                    readRevenueAdapter.notifyDataSetChanged();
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

    /**
     * 今日阅读时长与收益说明
     * incomeDescList 是文案描述
     */
    public void requestReadingTime() {
        RequestUtils.request(this, true, new ReadingTimeBean(), ConstantApi.BASE_URL, "read/income/today", null, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                ReadingTimeBean readingTimeBean = (ReadingTimeBean) bean;
                if (readingTimeBean.getRecord() != null) {
                    // Under 60 the duration is shown in seconds, otherwise in whole minutes by
                    // integer division: 125 shows 2分钟 and the remaining 5 seconds are dropped.
                    if (readingTimeBean.getRecord().getDuration() < 60) {
                        tvReadtime.setText("阅读时长:" + readingTimeBean.getRecord().getDuration() + "秒");
                    } else {
                        tvReadtime.setText("阅读时长:" + readingTimeBean.getRecord().getDuration() / 60 + "分钟");
                    }
                } else {
                    // With no record, the screen shows zero minutes.
                    tvReadtime.setText("阅读时长:0分钟");
                }

                // Up to four description lines fill tvContent1 to tvContent4 in order; any further
                // entries are ignored.
                if (readingTimeBean.getIncomeDescList() != null && readingTimeBean.getIncomeDescList().size() > 0) {
                    tvContent1.setText(readingTimeBean.getIncomeDescList().get(0));
                }
                if (readingTimeBean.getIncomeDescList() != null && readingTimeBean.getIncomeDescList().size() > 1) {
                    tvContent2.setText(readingTimeBean.getIncomeDescList().get(1));
                }
                if (readingTimeBean.getIncomeDescList() != null && readingTimeBean.getIncomeDescList().size() > 2) {
                    tvContent3.setText(readingTimeBean.getIncomeDescList().get(2));
                }
                // A fourth line also makes tvExtraAward visible; with three or fewer lines it is
                // hidden.
                if (readingTimeBean.getIncomeDescList() != null && readingTimeBean.getIncomeDescList().size() > 3) {
                    tvExtraAward.setVisibility(View.VISIBLE);
                    tvContent4.setText(readingTimeBean.getIncomeDescList().get(3));
                } else {
                    tvExtraAward.setVisibility(View.GONE);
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

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        startActivity(ReadRevenueListActivity.class);//阅读收益明细
    }
}
