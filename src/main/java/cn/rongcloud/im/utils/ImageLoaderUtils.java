package cn.rongcloud.im.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.rongcloud.im.R;

public class ImageLoaderUtils {
    /** Shows a user's portrait, or the default image while it loads or when there is none. */
    public static void displayUserPortraitImage(String uri, ImageView imageView) {
        Glide.with(imageView).load(uri).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(imageView);
    }
}
