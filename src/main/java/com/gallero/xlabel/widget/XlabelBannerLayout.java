/*
 * A ViewPager whose adapter makes one centre-cropped ImageView per stored address, loads the image
 * through Glide and removes the view when its page leaves. setViewUrls copies a new list in and
 * notifies the adapter.
 */
package com.gallero.xlabel.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** The banner: a page for each picture address, swiped through; an empty address is a blank page. */
public class XlabelBannerLayout extends ViewPager {
    /**
     * Filled by clear and addAll, so later changes to the caller's list don't reach the pager
     * until setViewUrls is called again.
     */
    private final List<String> urls = new ArrayList<>();

    public XlabelBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every existing page be rebuilt after notifyDataSetChanged,
                // so a new list of addresses replaces all the images shown.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // For an empty address, no load is started and the page stays blank.
                if (!urls.get(position).isEmpty()) Glide.with(getContext()).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setViewUrls(List<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        getAdapter().notifyDataSetChanged();
    }
}
