/*
 * Adapts a fixed list of prebuilt views to a ViewPager; pages never create or destroy views, they
 * only move list entries between containers.
 */
package com.zenvitia.nev.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页轮播图的适配器，可以向两个方向无限循环滑动：
 * 页数取一个很大的数，第position页显示views.get(position % views.size())。
 * 轮播图只有1到3张时同一个View会对应几个页，所以destroyItem不移除View，
 * instantiateItem先把View从原来的父布局移除再添加。
 */
public class IndeximageVpAdapter extends PagerAdapter {
    private List<View> views;

    public IndeximageVpAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A count of Integer.MAX_VALUE puts the end practically out of reach; the list must hold
        // at least one view, since positions are reduced modulo its size.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three views, page 7 shows 7 % 3 = 1, the second view.
        View view = views.get(position % views.size());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // addView throws IllegalStateException for a child that already has a parent, so the
            // view is first detached from wherever an earlier page left it.
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不移除：该View可能仍被另一页使用，下次instantiateItem时会重新添加
    }
}
