/*
 * RecyclerView adapter for a list of cash withdrawal amounts in which one item is highlighted as
 * selected. index holds the selected position, starting at 0. onBindViewHolder styles the matching
 * item with bg_cash_def and white text, and every other item with bg_cash_pre and grey text. Taps
 * on an item's rl_money go to an optional MyOnClickListener, and the caller moves the highlight by
 * calling setChange, which rebinds every item.
 */
package com.sylevel.viewController.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.CashWithdrawListBean;

import java.util.List;

public class CashWithdrawAdapter extends RecyclerView.Adapter<CashWithdrawAdapter.MyViewHolder> {

    private Context context;
    /**
     * The value is compared with each bound position; a value outside 0 to getItemCount()-1 leaves
     * no item highlighted.
     */
    private int index;//默认现金选中index

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_bg;
        public TextView tv_tip;
        public RelativeLayout rl_money;
        public TextView tv_money;


        public MyViewHolder(View view) {
            super(view);
            this.img_bg = view.findViewById(R.id.img_bg);
            this.tv_tip = view.findViewById(R.id.tv_tip);
            this.rl_money = view.findViewById(R.id.rl_money);
            this.tv_money = view.findViewById(R.id.tv_money);
        }
    }

    private MyOnClickListener myOnClickListener;
    private List<CashWithdrawListBean.ProductOutlineListBean> list;

    public void setOnClickListener(MyOnClickListener listener) {
        this.myOnClickListener = listener;
    }

    public CashWithdrawAdapter(Context context, List<CashWithdrawListBean.ProductOutlineListBean> list){
        this.context = context;
        this.list = list;
        index = 0 ;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cashwithdrawal_adapter, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        // The listener is set on every bind so a recycled holder reports the position it now
        // shows, not the one it was first bound to.
        holder.rl_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Taps are ignored until setOnClickListener has supplied a listener.
                if (myOnClickListener != null){
                    myOnClickListener.onItemClick(holder, arg0, i);
                }
            }
        });

        // Both branches set the background and both text colors, so a recycled holder never keeps
        // the previous item's selected or unselected look.
        if (i == index){
            holder.img_bg.setBackgroundResource(R.mipmap.bg_cash_def);
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_tip.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.img_bg.setBackgroundResource(R.mipmap.bg_cash_pre);
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.news_content_999));
            holder.tv_tip.setTextColor(context.getResources().getColor(R.color.news_content_999));
        }
        // The price is divided by 100 and followed by "元"; the tip line shows the product name.
        holder.tv_money.setText(list.get(i).getOriginalPrice()/100 + "元");
        holder.tv_tip.setText(list.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface MyOnClickListener {
        void onItemClick(MyViewHolder viewHolder, View view, int position);
    }

    /**
     * notifyDataSetChanged rebinds all items, clearing the old highlight and drawing the new one;
     * for example, setChange(2) while index is 0 restyles items 0 and 2.
     */
    public void setChange(int position){
        this.index = position;
        notifyDataSetChanged();
    }



}
