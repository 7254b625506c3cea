package com.quarevia;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

/** One of the pictures of the extra "images" (the one at "page"), as large as the screen; a tap shows the next. */
public class BigImageActivity extends BaseActivity {
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] images = getIntent().getStringArrayExtra("images");
        page = getIntent().getIntExtra("page", 0);
        ImageView image = new ImageView(this);
        setContentView(image);
        image.setOnClickListener(v -> show(image, images, ++page % images.length));
        show(image, images, page);
    }

    private void show(ImageView image, String[] images, int index) {
        setTitle((index + 1) + "/" + images.length);
        Glide.with(this).load(images[index]).placeholder(R.drawable.default_image).into(image);
    }
}
