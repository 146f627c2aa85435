/*
 * Supplies rows for a list of video entries, choosing a row layout for each entry and filling it
 * from that entry's fields. getItemViewType marks entries whose type is "read" as the one-image
 * kind and all other entries as the default kind. getViewTypeCount reserves three kinds, so the
 * list keeps recycled rows apart by kind. getView either inflates a new row and stores a holder of
 * its child views under a tag key for that kind, or takes the holder back from a recycled row. For
 * default rows it then binds the title, tag, author, duration and thumbnail.
 */
package com.sylevel.viewController.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylevel.R;
import com.sylevel.bean.VideoListBean;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class VideoDefaultAdapter extends BaseAdapter {
    /**
     * Held by reference rather than copied, so each call reads whatever the caller's list holds at
     * that moment.
     */
    private List<VideoListBean.DataBean.DetailsBean> mList;
    private Context context;
    /**
     * View-kind ids must stay within 0 to getViewTypeCount() minus one, because BaseAdapter uses
     * them as indexes when it recycles rows.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_THREE_IMAGE = 1;
    private static final int TYPE_ONE_IMAGE = 2;
    public VideoDefaultAdapter(List<VideoListBean.DataBean.DetailsBean> list, Context context){
        this.context =context;
        this.mList = list;
    }
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DEFAULT;
        // Every entry needs a non-null type, or this call throws. Only the exact string "read"
        // selects the one-image layout; any other value, including "Read", falls back to the
        // default kind.
        if (mList.get(position).getType().equals("read")) {
            type = TYPE_ONE_IMAGE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the largest id that getItemViewType can return plus one, or row
        // recycling breaks.
        return 3;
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
        // Positions double as ids, so an entry's id changes when entries are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // All three holders start as null. After the branches below, only the holder for this
        // row's kind is filled in, so binding may touch only that holder.
        HolderDefault defaultHolder = null;
        HolderThreeImage threeHolder = null;
        HolderOneImage oneImageHolder = null;
        // A null convertView means the list has no recycled row of this kind to give, so a fresh
        // layout is inflated and its holder attached.
        if (convertView == null){
            defaultHolder = new HolderDefault();
            threeHolder = new HolderThreeImage();
            oneImageHolder = new HolderOneImage();
            switch (type){
                case TYPE_DEFAULT:
                    // Passing parent with attachToRoot false gives the row the parent's layout
                    // params without adding it to the parent yet.
                    convertView = LayoutInflater.from(context).inflate(R.layout.videodefault_adapter,parent,false);
                    defaultHolder.img_video = convertView.findViewById(R.id.img_video);
                    defaultHolder.tv_title = convertView.findViewById(R.id.tv_title);
                    defaultHolder.img_icon = convertView.findViewById(R.id.img_icon);
                    defaultHolder.tv_tag = convertView.findViewById(R.id.tv_tag);
                    defaultHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    defaultHolder.tv_ad = convertView.findViewById(R.id.tv_ad);
                    defaultHolder.tv_context = convertView.findViewById(R.id.tv_context);
                    // Each kind stores its holder under its own tag key, so the recycled-row
                    // branch must read it back with that same key.
                    convertView.setTag(R.id.tag_first,defaultHolder);
                    break;
                case TYPE_THREE_IMAGE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.default_three_image_adapter,parent,false);
                    convertView.setTag(R.id.tag_second,threeHolder);
                    break;
                case TYPE_ONE_IMAGE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.default_one_image_adapter,parent,false);
                    convertView.setTag(R.id.tag_thrid,oneImageHolder);
                    break;
            }
        }else{
            switch (type){
                case TYPE_DEFAULT:
                    // The list only hands back rows created for the same view type, so this cast
                    // matches the holder stored when the row was inflated.
                    defaultHolder = (HolderDefault) convertView.getTag(R.id.tag_first);
                    break;
                case TYPE_THREE_IMAGE:
                    threeHolder = (HolderThreeImage) convertView.getTag(R.id.tag_second);
                    break;
                case TYPE_ONE_IMAGE:
                    oneImageHolder = (HolderOneImage) convertView.getTag(R.id.tag_thrid);
                    break;
            }
        }
        switch (type) {
            case TYPE_DEFAULT:
                // Each field sets its visibility in both branches because a recycled row may still
                // show text or visibility left from an earlier entry.
                if(StringUtils.isNotEmpty(mList.get(position).getTitle())){
                    defaultHolder.tv_title.setText(mList.get(position).getTitle());
                    defaultHolder.tv_title.setVisibility(View.VISIBLE);
                }else {
                    defaultHolder.tv_title.setVisibility(View.GONE);
                }
                // The entry's tag goes into tv_ad and its author into tv_tag.
                if(StringUtils.isNotEmpty(mList.get(position).getTag())){
                    defaultHolder.tv_ad.setText(mList.get(position).getTag());
                    defaultHolder.tv_ad.setVisibility(View.VISIBLE);
                }else {
                    defaultHolder.tv_ad.setVisibility(View.GONE);
                }
                if(StringUtils.isNotEmpty(mList.get(position).getAuthor())){
                    defaultHolder.tv_tag.setText(mList.get(position).getAuthor());
                    defaultHolder.tv_tag.setVisibility(View.VISIBLE);
                }else {
                    defaultHolder.tv_tag.setVisibility(View.GONE);
                }
                // The duration is split by 60 into two-digit minutes and seconds; 125 gives 02:05.
                if (mList.get(position).getDuration()==0){
                    defaultHolder.tv_time.setText("00:00");
                }else {
                    // Minutes are not wrapped at the hour, so 3725 seconds gives 62:05.
                    defaultHolder.tv_time.setText(String.format("%02d:%02d", mList.get(position).getDuration()/60, mList.get(position).getDuration()%60));
                }
                // Glide ties the request to context and replaces any earlier load into the same
                // recycled image view.
                Glide.with(context).
                        load(mList.get(position).getThumbPicture()).into(defaultHolder.img_video);
                break;
        }


        // Rows of the other kinds are returned with their inflated layout and nothing bound.
        return convertView;
    }


    /**
     * Keeps the child views found once at inflation, so binding a recycled row skips findViewById.
     */
    class HolderDefault{
        ImageView img_video,img_icon;
        TextView tv_title,tv_tag,tv_time,tv_ad,tv_context;
    }
    class HolderThreeImage{
    }
    class HolderOneImage{
    }
}
