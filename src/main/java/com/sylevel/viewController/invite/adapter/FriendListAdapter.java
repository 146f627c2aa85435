/*
 * Adapts invitee summaries to a list view, one row per friend from the friendlist_adapter layout.
 * getView reuses a recycled row and the HolderView cached in its tag when one is offered;
 * otherwise it inflates the row and caches the child views. Name, award, time and description are
 * all set on every call, so text from a reused row never remains.
 */
package com.sylevel.viewController.invite.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.InviteFriendListBean;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 好友列表
 *
 */
public class FriendListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference from the constructor and must be non-null, since getCount and getView
     * index into it directly.
     */
    private List<InviteFriendListBean.UserInviteeSummariesBean> mList;


    public FriendListAdapter(Context context, List<InviteFriendListBean.UserInviteeSummariesBean> list) {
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
        // Ids equal positions and are not tied to a particular friend.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.friendlist_adapter, parent, false);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_award = convertView.findViewById(R.id.tv_award);
            holder.tv_coin = convertView.findViewById(R.id.tv_coin);
            holder.tv_desc = convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // The friend's phone number is used as the row's name.
        holder.tv_name.setText(mList.get(position).getPhone());
        // Total credit gets a coin suffix, so a total of 120 shows as "120金币".
        holder.tv_award.setText(mList.get(position).getTotalCredit() + "金币");
        // Concatenating with an empty string turns the time value into text; a bare int passed to
        // setText would be read as a string resource id instead.
        holder.tv_coin.setText(mList.get(position).getLastModifiedTime() + "");
        // The description is parsed as HTML only when it is neither null nor empty; else a
        // recycled row's old text is cleared.
        if (StringUtils.isNotEmpty(mList.get(position).getDesc())){
            holder.tv_desc.setText(Html.fromHtml(mList.get(position).getDesc()));
        } else {
            holder.tv_desc.setText("");
        }

        return convertView;
    }

    class HolderView {
        TextView tv_name;
        TextView tv_award;
        TextView tv_coin;
        TextView tv_desc;
    }

}
