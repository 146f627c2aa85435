/*
 * Adapts a list of invitee contribution entries to a list view, one row per entry from the
 * readrevenue_adapter layout. getView inflates a row only when no recycled view is offered, caches
 * its child views in a HolderView kept as the view's tag, and then fills the title, credit and
 * date from the entry at that position. Because every shown field is overwritten on each call, a
 * reused row keeps none of its old text.
 */
package com.sylevel.viewController.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.FriendDetailBean;
import com.sylevel.common.utils.DateUtil;

import java.util.List;

/**
 * 邀请明细
 *
 */
public class FriendDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, and must be non-null because getCount calls size on it
     * directly.
     */
    private List<FriendDetailBean.UserInviteeContributionSummariesBean> mList;


    public FriendDetailAdapter(Context context, List<FriendDetailBean.UserInviteeContributionSummariesBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.readrevenue_adapter, parent, false);
            holder.img_icon = convertView.findViewById(R.id.img_icon);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_award = convertView.findViewById(R.id.tv_award);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        holder.tv_title.setText(mList.get(position).getDetail());
        // Credit gets a leading plus sign, so a credit of 50 shows as "+50".
        holder.tv_award.setText("+" + mList.get(position).getCredit());
        // The numeric time is turned into a string first, because DateUtil.timeStamp2Date takes a
        // string and formats it with the given pattern.
        holder.tv_date.setText(DateUtil.timeStamp2Date(String.valueOf(mList.get(position).getLastModifiedTime()), "yyyy-MM-dd HH:mm:ss"));
        return convertView;
    }

    class HolderView {
        ImageView img_icon;
        TextView tv_title;
        TextView tv_award;
        TextView tv_date;
    }


}
