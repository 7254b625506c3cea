/*
 * One trend row that can be reused for different trends. bind fills the author, text, pictures,
 * video icon and delete button, then draws likes and comments through updateGoodView and
 * updateCommentView, which can also be called alone when only those lists change. Every tap goes
 * to the AdapterListener given to bind, together with the position given to bind.
 */
package com.quarevia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.selrato.update.data.UserManager;

import java.util.ArrayList;

import cn.rongcloud.im.R;

/** One trend: author, text, pictures or video, likes and comments, with their actions. */
public class MomentsItemView extends LinearLayout {
    private final TextView tvGoods;
    private final TextView tvPraise;
    private final LinearLayout llComments;
    /**
     * Set by each bind; the like handler reads them when tapped, so a reused row reports the trend
     * bound last.
     */
    private AdapterListener listener;
    private JSONObject trend;
    private int position;

    public MomentsItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_moment, this, true);
        tvGoods = findViewById(R.id.tv_goods);
        tvPraise = findViewById(R.id.tv_praise);
        llComments = findViewById(R.id.ll_comments);
    }

    public void bind(int position, JSONObject trend, AdapterListener listener) {
        this.position = position;
        this.trend = trend;
        this.listener = listener;
        String mid = trend.getString("mid");
        // Compared with the signed-in user's id, so only the author sees the delete button.
        boolean mine = UserManager.get().getMyUserId().equals(trend.getString("userId"));
        ((TextView) findViewById(R.id.tv_nick)).setText(trend.getString("nick"));
        ((TextView) findViewById(R.id.tv_content)).setText(trend.getString("content"));
        findViewById(R.id.tv_nick).setOnClickListener(v -> listener.onUserClicked(position, trend.getString("userId")));
        LinearLayout images = findViewById(R.id.ll_images);
        // Picture views from a previously bound trend are cleared, because the row may be
        // recycled.
        images.removeAllViews();
        // A missing "images" array gives no pictures. The click handlers all share this one list.
        ArrayList<String> urls = new ArrayList<>(trend.getJSONArray("images") == null ? new ArrayList<>()
                : trend.getJSONArray("images").toJavaList(String.class));
        for (int i = 0; i < urls.size(); i++) {
            ImageView image = new ImageView(getContext());
            // A copy of the loop index for the lambda; the third picture reports item 2.
            int item = i;
            image.setOnClickListener(v -> listener.onImageClicked(position, item, urls));
            Glide.with(getContext()).load(urls.get(i)).placeholder(R.drawable.default_image).into(image);
            images.addView(image, new LayoutParams(dp(80), dp(80)));
        }
        View video = findViewById(R.id.iv_video);
        String videos = trend.getString("videos");
        // The video icon shows only for a non-empty "videos" value, and that value is passed on as
        // the path.
        video.setVisibility(videos == null || videos.isEmpty() ? GONE : VISIBLE);
        video.setOnClickListener(v -> listener.onVideoViewClick(position, videos));
        findViewById(R.id.tv_comment).setOnClickListener(v -> listener.onCommented(position, mid));
        View delete = findViewById(R.id.tv_delete);
        delete.setVisibility(mine ? VISIBLE : GONE);
        delete.setOnClickListener(v -> listener.onDeleted(position, mid));
        updateGoodView(trend.getJSONArray("goods"));
        updateCommentView(trend.getJSONArray("comments"));
    }

    /** The likes: who liked; tapping "赞" likes, or takes the user's like back. */
    public void updateGoodView(JSONArray goods) {
        StringBuilder names = new StringBuilder();
        String myGood = null;
        // A null goods array is treated as no likes.
        for (int i = 0; goods != null && i < goods.size(); i++) {
            JSONObject good = goods.getJSONObject(i);
            // Names are joined with commas: likes by A then B give "A, B". If a like is by the
            // signed-in user, its gid is kept; the last such match wins.
            names.append(names.length() == 0 ? "" : ", ").append(good.getString("nick"));
            if (UserManager.get().getMyUserId().equals(good.getString("userId"))) {
                myGood = good.getString("gid");
            }
        }
        tvGoods.setText(names);
        tvGoods.setVisibility(names.length() == 0 ? GONE : VISIBLE);
        // Example: goods holding the user's like with gid g2 shows "取消", and a tap calls
        // onCancelPraised(position, "g2"). Without such a like it shows "赞", and a tap sends the
        // trend's mid to onPraised.
        String gid = myGood;
        tvPraise.setText(gid == null ? "赞" : "取消");
        tvPraise.setOnClickListener(v -> {
            if (gid == null) {
                listener.onPraised(position, trend.getString("mid"));
            } else {
                listener.onCancelPraised(position, gid);
            }
        });
    }

    /** The comments; a long tap on one's own deletes it. */
    public void updateCommentView(JSONArray comments) {
        // Old rows are removed first, so each call redraws the whole comment list; null draws
        // none.
        llComments.removeAllViews();
        for (int i = 0; comments != null && i < comments.size(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            TextView row = new TextView(getContext());
            row.setText(comment.getString("nick") + ": " + comment.getString("content"));
            // Only comments by the signed-in user get the long-tap delete.
            if (UserManager.get().getMyUserId().equals(comment.getString("userId"))) {
                row.setOnLongClickListener(v -> {
                    listener.onCommentDelete(position, comment.getString("cid"));
                    return true;
                });
            }
            llComments.addView(row);
        }
    }

    private int dp(int dp) {
        // Converts dp to pixels by screen density, truncating: 80 at density 1.5 gives 120.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
