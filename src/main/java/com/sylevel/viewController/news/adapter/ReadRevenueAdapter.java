/*
 * Lists reading-credit entries in a ListView, one row per CreditDetailListBean, all from a single
 * row layout. getView inflates the layout only when ListView has no row to recycle. It saves a
 * holder of the row's views as the row's plain tag and reads that holder back on reuse. Each bind
 * writes the entry's detail, its credit prefixed with "+", and its creation timestamp formatted as
 * a date-time string.
 */
package com.sylevel.viewController.news.adapter;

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

public class ReadRevenueAdapter extends BaseAdapter {
    /**
     * Kept by reference, so getCount and getView always see the caller's current list contents.
     */
    private List<ReadRevenueBean.CreditDetailListBean> mList;
    private Context mContext;

    public ReadRevenueAdapter(Context context, List<ReadRevenueBean.CreditDetailListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;

        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.readrevenue_adapter,
                    parent, false);
            holderView.img_icon = convertView.findViewById(R.id.img_icon);
            holderView.tv_title = convertView.findViewById(R.id.tv_title);
            holderView.tv_award = convertView.findViewById(R.id.tv_award);
            holderView.tv_date = convertView.findViewById(R.id.tv_date);
            convertView.setTag(holderView);
        } else {
            // There is only one view type, so every recycled row was built by the branch above and
            // carries a HolderView tag.
            holderView = (HolderView) convertView.getTag();
        }
        holderView.tv_title.setText(mList.get(position).getDetail());
        // The "+" is always prepended to the credit value. For example, a credit of 5 shows as
        // "+5".
        holderView.tv_award.setText("+" + mList.get(position).getCredit());
        // The createTime value is converted to a string and formatted by DateUtil.timeStamp2Date
        // with a year-month-day, 24-hour time pattern.
        holderView.tv_date.setText(DateUtil.timeStamp2Date(String.valueOf(mList.get(position).getCreateTime()), "yyyy-MM-dd HH:mm:ss"));

        return convertView;
    }

    class HolderView {
        ImageView img_icon;
        TextView tv_title;
        TextView tv_award;
        TextView tv_date;
    }
}
