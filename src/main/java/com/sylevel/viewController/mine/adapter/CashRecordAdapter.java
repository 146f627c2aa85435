/*
 * ListView adapter that renders one withdrawal record per row from a list of
 * WithdrawRecordBean.OrderListBean. getView inflates cashrecord_adapter only when no row is
 * offered for reuse and caches its child views in a HolderView stored as the view's tag. It then
 * fills the state, formatted time and amount, and shows or hides the feedback block. The list is
 * held by reference, so the caller must call notifyDataSetChanged after changing it.
 */
package com.sylevel.viewController.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.WithdrawRecordBean;
import com.sylevel.common.utils.DateUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CashRecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<WithdrawRecordBean.OrderListBean> mList;

    public CashRecordAdapter(Context mContext, List<WithdrawRecordBean.OrderListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // A null view means there is no row to recycle; otherwise the holder from its tag saves
        // repeated findViewById calls.
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(mContext).inflate(R.layout.cashrecord_adapter, viewGroup, false);
            holderView.img_error = view.findViewById(R.id.img_error);
            holderView.tv_state = view.findViewById(R.id.tv_state);
            holderView.tv_tip = view.findViewById(R.id.tv_tip);
            holderView.tv_date = view.findViewById(R.id.tv_date);
            holderView.tv_money = view.findViewById(R.id.tv_money);
            holderView.ll_abnormal = view.findViewById(R.id.ll_abnormal);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        holderView.tv_state.setText( mList.get(i).getStateName());
        // The creation timestamp is turned into a string and formatted by DateUtil as
        // year-month-day hour:minute:second.
        holderView.tv_date.setText(DateUtil.timeStamp2Date(String.valueOf(mList.get(i).getCreateTime()),"yyyy-MM-dd HH:mm:ss"));
        // The stored price is divided by 100 before display, with "+" in front and "元" after; a
        // stored 500 displays the value 5.
        holderView.tv_money.setText("+" + mList.get(i).getOriginalPrice() / 100 + "元");

        // StringUtils.isEmpty treats null and "" alike. Both branches set all three visibilities
        // because a recycled row may still carry the previous record's state.
        if (StringUtils.isEmpty(mList.get(i).getFeedback())) {
            holderView.tv_tip.setVisibility(View.GONE);
            holderView.img_error.setVisibility(View.GONE);
            holderView.ll_abnormal.setVisibility(View.GONE);
        } else {
            holderView.tv_tip.setVisibility(View.VISIBLE);
            holderView.tv_tip.setText(mList.get(i).getFeedback());
            holderView.img_error.setVisibility(View.VISIBLE);
            holderView.ll_abnormal.setVisibility(View.VISIBLE);
        }

        return view;
    }

    class HolderView {
        ImageView img_error;
        TextView tv_state;
        TextView tv_tip;
        TextView tv_date;
        TextView tv_money;
        LinearLayout ll_abnormal;
    }
}
