/*
 * Backs a ListView news feed in which each DetailsBean is drawn with one of several row layouts.
 * getItemViewType picks the type from the item's type and layout strings. getView creates or
 * recycles a row for that type and then binds the item's title, time, source and images into it,
 * with Glide loading the images. Each type's holder is stored on the row under its own tag key, so
 * a recycled row's holder is found by the same key it was saved with. Ad items are marked by "ad_"
 * in their type, which swaps the time and source for the ad label.
 */
package com.sylevel.viewController.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylevel.R;
import com.sylevel.bean.NewsListBean;
import com.sylevel.common.utils.DateUtil;

import java.util.List;

public class NewsDefaultAdapter extends BaseAdapter {
    private Context context;
    private List<NewsListBean.DataBean.DetailsBean> mList;
    /**
     * Row type ids. ListView requires every value returned by getItemViewType to lie in 0 up to
     * getViewTypeCount() minus one, so these must stay within 0..4.
     */
    private static final int TYPE_A = 0;
    private static final int TYPE_B = 1;
    private static final int TYPE_C = 2;
    private static final int TYPE_D = 3;
    private static final int TYPE_E = 4;
    /**
     * Compared with equals against getLayoutType(), so the match is exact and case-sensitive.
     */
    public static final String SINGLE_PICTURE = "SINGLE";
    public static final String THREE_PICTURE = "THREE";
    public static final String BIG_PICTURE = "BIG";
    public static final String NO_PICTURE = "TEXT";

    /**
     * Stored from the constructor argument by reference.
     */
    private List<Object> natives;

    public NewsDefaultAdapter(List<NewsListBean.DataBean.DetailsBean> data, Context context, List<Object> natives) {
        this.natives = natives;
        this.context = context;
        this.mList = data;

    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_A is also the fallback, so a layout string that matches none of the four constants
        // is drawn as a one-image row.
        int result = TYPE_A;
        // The type check runs first, so "read" wins over any layout string. For example, type
        // "read" with layout "BIG" gives TYPE_C, not TYPE_D. getType() must be non-null for every
        // item, and getLayoutType() must be non-null for every item whose type isn't "read".
        if (mList.get(position).getType().equals("read")) {
            result = TYPE_C;
        } else if (mList.get(position).getLayoutType().equals(BIG_PICTURE)) {
            result = TYPE_D;
        } else if (mList.get(position).getLayoutType().equals(NO_PICTURE) ||
                mList.get(position).getLayoutType().equals(SINGLE_PICTURE)) {
            result = TYPE_A;
        } else if (mList.get(position).getLayoutType().equals(THREE_PICTURE)) {
            result = TYPE_B;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {

        // Must equal the number of distinct type ids (0 to 4). ListView sizes its recycle pools
        // from this value and only hands back a convertView that was made for the same type.
        return 5;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches type is filled in below. On the recycle path the other four
        // stay null, and the bind switch reads only the matching one.
        HolderView1 holderView1 = null;
        HolderView2 holderView2 = null;
        HolderView3 holderView3 = null;
        HolderView4 holderView4 = null;
        HolderView5 holderView5 = null;
        int type = getItemViewType(position);
        // A null convertView means ListView has no recycled row of this type. A row is inflated
        // and its holder is filled, and the holder is saved as a keyed tag.
        if (convertView == null) {
            holderView1 = new HolderView1();
            holderView2 = new HolderView2();
            holderView3 = new HolderView3();
            holderView4 = new HolderView4();
            holderView5 = new HolderView5();
            switch (type) {
                case TYPE_A://1张图
                    convertView = LayoutInflater.from(context).inflate(R.layout.default_one_image_adapter,
                            parent, false);
                    holderView1.img_news = convertView.findViewById(R.id.img_news);
                    holderView1.tv_title = convertView.findViewById(R.id.tv_title);
                    holderView1.tv_souce = convertView.findViewById(R.id.tv_souce);
                    holderView1.tv_time = convertView.findViewById(R.id.tv_time);
                    holderView1.tv_ad = convertView.findViewById(R.id.tv_ad);
                    holderView1.ll_award = convertView.findViewById(R.id.ll_award);
                    // setTag(int, Object) needs an id from the app's resources as the key, which
                    // is why each holder uses its own R.id tag rather than the plain tag.
                    convertView.setTag(R.id.tag_first, holderView1);
                    break;
                case TYPE_B://3张小图
                    convertView = LayoutInflater.from(context).inflate(R.layout.default_three_image_adapter,
                            parent, false);
                    holderView2.img_news1 = convertView.findViewById(R.id.img_news1);
                    holderView2.img_news2 = convertView.findViewById(R.id.img_news2);
                    holderView2.img_news3 = convertView.findViewById(R.id.img_news3);
                    holderView2.tv_title = convertView.findViewById(R.id.tv_title);
                    holderView2.tv_souce = convertView.findViewById(R.id.tv_souce);
                    holderView2.tv_time = convertView.findViewById(R.id.tv_time);
                    holderView2.tv_ad = convertView.findViewById(R.id.tv_ad);
                    holderView2.ll_award = convertView.findViewById(R.id.ll_award);
                    convertView.setTag(R.id.tag_second, holderView2);
                    break;
                case TYPE_C:
                    convertView = LayoutInflater.from(context).inflate(R.layout.default_one_image_adapter,
                            parent, false);
                    // This row keeps the one-image layout as inflated. Its holder has no view
                    // fields, so nothing is looked up.
                    convertView.setTag(R.id.tag_thrid, holderView3);
                    break;
                case TYPE_D://1张大图
                    convertView = LayoutInflater.from(context).inflate(R.layout.default_big_image_adapter,
                            parent, false);
                    holderView4.img_news1 = convertView.findViewById(R.id.img_news1);
                    holderView4.tv_title = convertView.findViewById(R.id.tv_title);
                    holderView4.tv_souce = convertView.findViewById(R.id.tv_souce);
                    holderView4.tv_time = convertView.findViewById(R.id.tv_time);
                    holderView4.tv_ad = convertView.findViewById(R.id.tv_ad);
                    holderView4.ll_award = convertView.findViewById(R.id.ll_award);
                    convertView.setTag(R.id.tag_four, holderView4);
                    break;
                case TYPE_E:
                    convertView = LayoutInflater.from(context).inflate(R.layout.default_three_image_adapter,
                            parent, false);
                    convertView.setTag(R.id.tag_five, holderView5);
                    break;
            }

        } else {
            // Because of getItemViewType and getViewTypeCount, ListView only passes back a row
            // built for the same type. The tag under that type's key is therefore the holder saved
            // when the row was inflated.
            switch (type) {
                case TYPE_A:
                    holderView1 = (HolderView1) convertView.getTag(R.id.tag_first);
                    break;
                case TYPE_B:
                    holderView2 = (HolderView2) convertView.getTag(R.id.tag_second);
                    break;
                case TYPE_C:
                    holderView3 = (HolderView3) convertView.getTag(R.id.tag_thrid);
                    break;
                case TYPE_D:
                    holderView4 = (HolderView4) convertView.getTag(R.id.tag_four);
                    break;
                case TYPE_E:
                    holderView5 = (HolderView5) convertView.getTag(R.id.tag_five);
                    break;
            }
        }
        switch (type) {
            case TYPE_A:
                // The first URL is loaded into img_news only when the list is non-null. A non-null
                // list must hold at least one URL. Without one the image is hidden, as a recycled
                // row may still show its previous item's picture.
                if (mList.get(position).getImageUrls() != null) {
                    holderView1.img_news.setVisibility(View.VISIBLE);
                    Glide.with(context).load(mList.get(position).getImageUrls().get(0)).into(holderView1.img_news);


                } else {
                    holderView1.img_news.setVisibility(View.GONE);
                }
                holderView1.tv_title.setText(mList.get(position).getTitle());
                // The publish time is turned into a string, passed to DateUtil.getTimeStateNew,
                // and the result is passed through String.valueOf before display.
                holderView1.tv_time.setText(String.valueOf(DateUtil.getTimeStateNew(String.valueOf
                        (mList.get(position).getPublishTime()))));
                // "ad_" can appear anywhere in the type string. Both branches set all four views'
                // visibility, because a recycled row keeps whatever state the previous item left.
                // ll_award is hidden in both cases.
                if (mList.get(position).getType().contains("ad_")) {
                    holderView1.tv_ad.setVisibility(View.VISIBLE);
                    holderView1.tv_time.setVisibility(View.GONE);
                    holderView1.ll_award.setVisibility(View.GONE);
                    holderView1.tv_souce.setVisibility(View.GONE);
                } else {
                    holderView1.tv_ad.setVisibility(View.GONE);
                    holderView1.tv_time.setVisibility(View.VISIBLE);
                    holderView1.ll_award.setVisibility(View.GONE);
                    holderView1.tv_souce.setVisibility(View.VISIBLE);
                    // The source is written only for non-ad rows. An ad row hides the view and
                    // leaves it with its old text.
                    holderView1.tv_souce.setText(mList.get(position).getOrigin());
                }
                break;
            case TYPE_B:
                // getImageUrls() must be non-null here. With fewer than three URLs the three image
                // views are cleared, not loaded. URLs past the third are ignored.
                if (mList.get(position).getImageUrls().size() >= 3) {
                    Glide.with(context).load(mList.get(position).getImageUrls().get(0)).into(holderView2.img_news1);
                    Glide.with(context).load(mList.get(position).getImageUrls().get(1)).into(holderView2.img_news2);
                    Glide.with(context).load(mList.get(position).getImageUrls().get(2)).into(holderView2.img_news3);
                } else {
                    Glide.clear(holderView2.img_news1);
                    Glide.clear(holderView2.img_news2);
                    Glide.clear(holderView2.img_news3);
                }
                holderView2.tv_title.setText(mList.get(position).getTitle());
                holderView2.tv_time.setText(String.valueOf(DateUtil.getTimeStateNew(String.valueOf
                        (mList.get(position).getPublishTime()))));
                // Same ad rule and visibility reset as the one-image case above.
                if (mList.get(position).getType().contains("ad_")) {
                    holderView2.tv_ad.setVisibility(View.VISIBLE);
                    holderView2.tv_time.setVisibility(View.GONE);
                    holderView2.ll_award.setVisibility(View.GONE);
                    holderView2.tv_souce.setVisibility(View.GONE);
                } else {
                    holderView2.tv_ad.setVisibility(View.GONE);
                    holderView2.tv_time.setVisibility(View.VISIBLE);
                    holderView2.ll_award.setVisibility(View.GONE);
                    holderView2.tv_souce.setVisibility(View.VISIBLE);
                    holderView2.tv_souce.setText(mList.get(position).getOrigin());
                }
                break;
            case TYPE_C:
                // Nothing is bound for this type, so the row shows its layout as inflated,
                // including when it is recycled for another item.
                break;
            case TYPE_D:
                // getImageUrls() must be non-null and non-empty for a big-picture item. Only the
                // first URL is used.
                Glide.with(context).load(mList.get(position).getImageUrls().get(0)).into(holderView4.img_news1);
                holderView4.tv_title.setText(mList.get(position).getTitle());
                holderView4.tv_time.setText(String.valueOf(DateUtil.getTimeStateNew(String.valueOf
                        (mList.get(position).getPublishTime()))));
                // Same ad rule and visibility reset as the one-image case above.
                if (mList.get(position).getType().contains("ad_")) {
                    holderView4.tv_ad.setVisibility(View.VISIBLE);
                    holderView4.tv_time.setVisibility(View.GONE);
                    holderView4.ll_award.setVisibility(View.GONE);
                    holderView4.tv_souce.setVisibility(View.GONE);
                } else {
                    holderView4.tv_ad.setVisibility(View.GONE);
                    holderView4.tv_time.setVisibility(View.VISIBLE);
                    holderView4.ll_award.setVisibility(View.GONE);
                    holderView4.tv_souce.setVisibility(View.VISIBLE);
                    holderView4.tv_souce.setText(mList.get(position).getOrigin());
                }
                break;
            case TYPE_E:
                ((ViewGroup)convertView).removeAllViews();
                break;
        }


        return convertView;


    }

    /**
     * ll_award is a LinearLayout here but a RelativeLayout in HolderView2 and HolderView4. Each
     * field type must match the view type of R.id.ll_award in that holder's layout.
     */
    class HolderView1 {
        ImageView img_news;
        TextView tv_title;
        TextView tv_souce;
        TextView tv_time;
        TextView tv_ad;
        LinearLayout ll_award;
    }

    /**
     * Holder for the three-image row. Its three image views are filled in order from the first
     * three URLs.
     */
    class HolderView2 {
        ImageView img_news1;
        ImageView img_news2;
        ImageView img_news3;
        TextView tv_title;
        TextView tv_souce;
        TextView tv_time;
        RelativeLayout ll_award;
        TextView tv_ad;
    }

    /**
     * Has no fields. An instance is still saved as the row's tag under R.id.tag_thrid.
     */
    class HolderView3 {

    }

    /**
     * Holder for the big-picture row. img_news1 receives the item's first image URL.
     */
    class HolderView4 {
        ImageView img_news1;
        TextView tv_title;
        TextView tv_souce;
        TextView tv_time;
        TextView tv_ad;
        RelativeLayout ll_award;
    }

    /**
     * Has no fields. An instance is still saved as the row's tag under R.id.tag_five.
     */
    class HolderView5 {

    }

}
