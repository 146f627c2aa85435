/*
 * Shows search keywords in a RecyclerView, one row per KeywordsBean, with each row's title set
 * from the keyword's word. onCreateViewHolder inflates the row layout and MyViewHolder looks up
 * its views once. onBindViewHolder fills the title and attaches a click handler to the row
 * container. Row taps go to the MyOnClickListener stored by setOnClickListener. The listener is
 * read when the tap happens, not when the row is bound, so it can be set before or after the list
 * is shown.
 */
package com.sylevel.viewController.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.SearchKeyworldBean;

import java.util.List;

public class AllSearchAdapter extends RecyclerView.Adapter<AllSearchAdapter.MyViewHolder>  {
    /**
     * Kept by reference, not copied. getItemCount reads its size on each call, so changes made
     * through the caller's list show up only after a RecyclerView notify call.
     */
    private List<SearchKeyworldBean.KeywordsBean> list;
    private Context context;

    public AllSearchAdapter(Context context, List<SearchKeyworldBean.KeywordsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent supplies the row's layout params. attachToRoot is false because
        // RecyclerView adds the row to the parent itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.allsearch_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //点击事件
        holder.rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnClickListener != null){
                    // position is the value passed to this bind and captured by the anonymous
                    // class, not a value looked up at click time.
                    myOnClickListener.onItemClick(holder,view,position);
                }
            }
        });
        holder.tv_title.setText(list.get(position).getWord());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_search;
        private ImageView img_hot;
        private TextView tv_title;
        private TextView tv_ad;
        //item里面有多少控件就定义多少变量
        public MyViewHolder(View itemView) {
            //这个itemView就是一个条目
            super(itemView);
            rl_search = itemView.findViewById(R.id.rl_search);
            tv_title = itemView.findViewById(R.id.tv_title);
            img_hot = itemView.findViewById(R.id.img_hot);
            tv_ad = itemView.findViewById(R.id.tv_ad);
        }
    }

    //点击事件的接口
    public interface MyOnClickListener{
        void onItemClick(MyViewHolder holder,View v,int position);
    }

    //创建接口对象名称
    private MyOnClickListener myOnClickListener;

    /**
     * Replaces any earlier listener. Passing null makes row taps do nothing.
     */
    public void setOnClickListener(MyOnClickListener onClickListener){
        myOnClickListener = onClickListener;
    }
}
