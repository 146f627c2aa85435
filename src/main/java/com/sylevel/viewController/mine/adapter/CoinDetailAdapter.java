/*
 * ListView adapter that renders a coin transaction history from
 * ReadRevenueBean.CreditDetailListBean entries. getView recycles rows through a tagged HolderView
 * and sets the detail text and formatted time. It then chooses the icon, the sign and the color
 * from the entry's type code. The four short constants name those codes: gains and refunds show
 * "+" in the top_pre_fb3 color, while costs and deductions show "-" in news_title_666.
 */
package com.sylevel.viewController.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.ReadRevenueBean;
import com.sylevel.common.utils.DateUtil;

import java.util.List;

public class CoinDetailAdapter extends BaseAdapter {

    /** 获得 */
    public final static short OBTAIN = 1;
    /** 花费*/
    public final static short COST = 2;
    /** 退款*/
    public final static short REFUND = 3;
    /** 抵扣*/
    public final static short DEBIT = 4;

    private Context mContext;
    private List<ReadRevenueBean.CreditDetailListBean> mList;

    public CoinDetailAdapter(Context mContext, List<ReadRevenueBean.CreditDetailListBean> mList) {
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
        // A null view means a fresh row must be inflated; otherwise the cached holder is reused
        // and only its contents are replaced.
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(mContext).inflate(R.layout.coindetail_adapter, viewGroup, false);
            holderView.img_icon = view.findViewById(R.id.img_icon);
            holderView.tv_title = view.findViewById(R.id.tv_title);
            holderView.tv_award = view.findViewById(R.id.tv_award);
            holderView.tv_date = view.findViewById(R.id.tv_date);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        holderView.tv_title.setText(mList.get(i).getDetail());
        // The creation timestamp is converted to a string and formatted by DateUtil as
        // year-month-day hour:minute:second.
        holderView.tv_date.setText(DateUtil.timeStamp2Date(String.valueOf(mList.get(i).getCreateTime()),"yyyy-MM-dd HH:mm:ss"));
        // The sign comes from the type, not from the credit value; for example, type 2 (COST) with
        // credit 30 shows "-30" in news_title_666 with its own icon.
        if (mList.get(i).getType() == OBTAIN){
            holderView.img_icon.setBackgroundResource(R.mipmap.shou_icon_personalcenter_def);
            holderView.tv_award.setText("+" + mList.get(i).getCredit());
            holderView.tv_award.setTextColor(mContext.getResources().getColor(R.color.top_pre_fb3));
        }else if (mList.get(i).getType() == COST){
            holderView.img_icon.setBackgroundResource(R.mipmap.zhi_icon_personalcenter_def);
            holderView.tv_award.setText("-" + mList.get(i).getCredit());
            holderView.tv_award.setTextColor(mContext.getResources().getColor(R.color.news_title_666));
        }else if (mList.get(i).getType() == DEBIT){
            holderView.img_icon.setBackgroundResource(R.mipmap.kou_icon_personalcenter_def);
            holderView.tv_award.setText("-" + mList.get(i).getCredit());
            holderView.tv_award.setTextColor(mContext.getResources().getColor(R.color.news_title_666));
        }else if (mList.get(i).getType() == REFUND){
            holderView.img_icon.setBackgroundResource(R.mipmap.tui_icon_personalcenter_def);
            holderView.tv_award.setText("+" + mList.get(i).getCredit());
            holderView.tv_award.setTextColor(mContext.getResources().getColor(R.color.top_pre_fb3));
        }
        return view;
    }

    class HolderView {
        ImageView img_icon;
        TextView tv_title;
        TextView tv_award;
        TextView tv_date;
    }
}
