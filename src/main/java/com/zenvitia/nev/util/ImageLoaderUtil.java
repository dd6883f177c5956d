package com.zenvitia.nev.util;

import android.widget.ImageView;

/**
 * 网络图片加载
 */
public class ImageLoaderUtil {
    /**
     * 先显示默认图片，再加载网络图片
     * @param url 图片地址
     * @param imageView
     * @param defaultResId 默认图片，0表示没有
     */
    public static void loadimg(String url, ImageView imageView, int defaultResId) {
        if (defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
        BitUtils.getBitmapUtils(imageView.getContext()).display(imageView, url);
    }
}
