/*
 * Wraps a fixed list of views for a ViewPager. instantiateItem attaches the view at a position and
 * returns it as the page key; isViewFromObject matches that key by identity and destroyItem
 * detaches it.
 */
package com.renritor.emord.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one given view each.
 */
public class InstructionPageAdapter extends PagerAdapter {

    /**
     * The list is held, not copied, so adding views later also needs notifyDataSetChanged.
     */
    private List<? extends View> mViews;

    public InstructionPageAdapter(List<? extends View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must detach it before it can be added
        // again.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
