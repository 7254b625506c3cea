/*
 * Shows a single trend from the "detail" request in a MomentsItemView, with this activity acting
 * as that row's listener. Likes, comments and deletion go to the same trend API. Each answer is
 * dispatched by path and by the shape of its data to a full rebind, a like list or a comment list.
 */
package com.quarevia.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarevia.AdapterListener;
import com.quarevia.BigImageActivity;
import com.quarevia.MomentsItemView;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.chat.video.VideoPlayActivity;
import com.selrato.yichat.utils.CommonUtils;

import java.util.ArrayList;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

/** One trend (extra "mid") with all its likes and comments, and a box to comment on it. */
public class MomentsDetailActivity extends TitleBaseActivity implements AdapterListener {
    private static final String API = "https://api.example:8080/api/trend/";
    /**
     * The one row for this trend, bound at position 0; the callbacks here ignore the position.
     */
    private MomentsItemView itemView;
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_detail);
        setTitle("详情");
        mid = getIntent().getStringExtra("mid");
        itemView = new MomentsItemView(this);
        ((FrameLayout) findViewById(R.id.fl_item)).addView(itemView);
        EditText input = findViewById(R.id.et_input);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                CommonUtils.showToastShort(this, R.string.input_talks);
                return;
            }
            // The box is cleared as soon as the request is sent, not on success.
            input.setText("");
            call("comment", "mid", mid, content);
        });
        // The first request loads the trend; its JSONObject data binds the row.
        call("detail", "mid", mid, null);
    }

    private void call(String path, String key, String id, String content) {
        JSONObject json = new JSONObject();
        json.put(key, id);
        // Every body also carries this page's trend id and the content, which is null unless
        // commenting. With key "mid" this line replaces the given id, so the page's own trend is
        // always the one sent.
        json.put("mid", mid);
        json.put("content", content);
        ApiUtis.getInstance().postJSON(json, API + path, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    // Order matters. A failure code is checked first. "delete" closes the page.
                    // Object data is the full trend from "detail". The praise paths return the
                    // like array, and the remaining paths return the comment array.
                    if (!"0".equals(jsonObject.getString("code"))) {
                        CommonUtils.showToastShort(MomentsDetailActivity.this, jsonObject.getString("msg"));
                    } else if ("delete".equals(path)) {
                        finish();
                    } else if (jsonObject.get("data") instanceof JSONObject) {
                        itemView.bind(0, jsonObject.getJSONObject("data"), MomentsDetailActivity.this);
                    } else if (path.startsWith("praise")) {
                        itemView.updateGoodView((JSONArray) jsonObject.get("data"));
                    } else {
                        itemView.updateCommentView((JSONArray) jsonObject.get("data"));
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    @Override
    public void onUserClicked(int position, String uid) {
    }

    @Override
    public void onPraised(int position, String mid) {
        call("praise", "mid", mid, null);
    }

    @Override
    public void onCommented(int position, String mid) {
        // The row's comment button only focuses the box; the send button does the sending.
        findViewById(R.id.et_input).requestFocus();
    }

    @Override
    public void onCancelPraised(int position, String gid) {
        call("praise/cancel", "gid", gid, null);
    }

    @Override
    public void onCommentDelete(int position, String cid) {
        call("comment/delete", "cid", cid, null);
    }

    @Override
    public void onDeleted(int position, String aid) {
        call("delete", "mid", aid, null);
    }

    @Override
    public void onVideoViewClick(int position, String videoPath) {
        startActivity(new Intent(this, VideoPlayActivity.class).putExtra("videoPath", videoPath));
    }

    @Override
    public void onImageClicked(int position, int item, ArrayList<String> images) {
        // The list becomes an array for BigImageActivity, which opens at the tapped picture.
        startActivity(new Intent(this, BigImageActivity.class).putExtra("images", images.toArray(new String[0])).putExtra("page", item));
    }

    @Override
    public void onSeeClick(int position, String mid, String mode, String about) {
    }

    @Override
    public void onMomentTopBackGroundClick() {
    }
}
