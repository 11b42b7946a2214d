package com.pellabex.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载: a picture from a URL into an ImageView, with Glide.
 */
public class GlideUtil {

    private GlideUtil() {
    }

    public static void loadUrl(String url, Context context, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
