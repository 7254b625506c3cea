package com.selrato.yichat.acitivity.chat.video;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.rongcloud.im.ui.BaseActivity;

/** Plays the video of the extra "videoPath" (a file or a URL), titled "videoName". */
public class VideoPlayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        setTitle(getIntent().getStringExtra("videoName"));
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("videoPath"));
        video.start();
    }
}
