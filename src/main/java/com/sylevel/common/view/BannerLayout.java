/*
 * Shows a list of banner images in a ViewPager and advances one page every three seconds on the
 * view's handler. setViewUrls installs a fresh adapter over a copy of the list and restarts the
 * timer. The single Runnable reposts itself, so only one chain runs as long as every start first
 * removes the pending one. Taps report the page index to the listener, which is read at tap time,
 * so it may be set before or after the images.
 */
package com.sylevel.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sylevel.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每个BannerBean一页，自动翻页直到stopAutoPlay()
 */
public class BannerLayout extends RelativeLayout {
    private static final int INTERVAL = 3000;
    private ViewPager pager;
    private List<BannerBean> beans = new ArrayList<>();
    private OnBannerItemClickListener onBannerItemClickListener;

    /**
     * Advances modulo the count, so with three banners page 2 wraps to 0. With zero or one banner
     * it stops without reposting, which ends the chain.
     */
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            if (beans.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % beans.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    public void setViewUrls(List<BannerBean> list) {
        // The copy keeps later changes to the caller's list out of the adapter; a null list
        // throws.
        beans = new ArrayList<>(list);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return beans.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(beans.get(position).getBannerImage()).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBannerItemClickListener != null) {
                            onBannerItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing the pending run first keeps repeated calls from running two timer chains at
        // double speed.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
