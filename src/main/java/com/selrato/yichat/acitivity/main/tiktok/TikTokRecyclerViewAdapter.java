/*
 * Binds each JSON video item to a full-page row. Binding rewrites the video and poster hosts, sets
 * up a looping Jzvd data source titled with the video id, and fills the nick and content text.
 * When a goodsInfo object is present, the row also shows a buy panel with the price and a computed
 * rebate, and a tap opens FanLiDetailsActivity. Praise, comment and share taps are forwarded to
 * the listener from setOnMoreItemClickListener, and do nothing when none is set. The list is held
 * by reference, so the owner's changes appear after a notify call.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.rongcloud.im.R;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.selrato.yichat.acitivity.main.fanli.details.FanLiDetailsActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class TikTokRecyclerViewAdapter extends RecyclerView.Adapter<TikTokRecyclerViewAdapter.MyViewHolder> {
    public static final String TAG = "AdapterTikTokRecyclerView";
    /**
     * The caller's list, not a copy. getItemCount and binding read it live.
     */
    private final List<JSONObject> data;
    private final Context context;
    /**
     * May be null. Each tap checks it before forwarding.
     */
    private OnMoreItemClickListener onMoreItemClickListener;
    private int type = 0;

    public TikTokRecyclerViewAdapter(Context context, List<JSONObject> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    public void setOnMoreItemClickListener(OnMoreItemClickListener onMoreItemClickListener) {
        this.onMoreItemClickListener = onMoreItemClickListener;
    }

    @Override

    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tiktok, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder [" + holder.jzvdStd.hashCode() + "] position=" + position);
        // Fields are read by key on every bind. A missing "goodsInfo" gives null from fastjson and
        // hides the buy panel.
        JSONObject jsonObject = data.get(position);

        JSONObject jsonGoods = jsonObject.getJSONObject("goodsInfo");

        String path = jsonObject.getString("path");
        String content = jsonObject.getString("content");
        // Only the local URL is pointed at another host. The item JSON keeps the original path,
        // which sharing later sends.
        if (path.contains("video.api.web.cdn.21ds.cn")) {
            path = path.replace("video.api.web.cdn.21ds.cn", "video-haodanku-com.cdn.fudaiapp.com");
        }


        String thumbnail = jsonObject.getString("thumbnail");

        // A thumbnail on the known image host is rewritten and loaded. An empty thumbnail, or one
        // on any other host, is replaced by a snapshot frame requested from the video URL through
        // query parameters.
        if (!TextUtils.isEmpty(thumbnail) && thumbnail.contains("img.api.web.cdn.21ds.cn")) {
            thumbnail = thumbnail.replace("img.api.web.cdn.21ds.cn", "img.haodanku.com");
            Log.d("thumbnail--->",thumbnail);
            Glide.with(holder.jzvdStd.getContext()).load(thumbnail).into(holder.jzvdStd.posterImageView);
        } else {
            String cover = path + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,m_fast,ar_auto";
            Glide.with(holder.jzvdStd.getContext()).load(cover).into(holder.jzvdStd.posterImageView);
        }

        String nick = jsonObject.getString("nick");


        final String avatar = jsonObject.getString("avatar");
        final String commentCount = jsonObject.getString("commentCount");
        final String praiseCount = jsonObject.getString("praseCount");
        String praiseStatus = jsonObject.getString("praiseStatus");
        Log.d("videoUrl--->",path);
        // The title is the video's id; the fragment reports it as the played video.
        JZDataSource jzDataSource = new JZDataSource(path, jsonObject.getString("videoId"));
        // Looping keeps the page replaying until the user swipes away.
        jzDataSource.looping = true;
        // The screen mode set here is what the fragment's detach listener compares against
        // SCREEN_FULLSCREEN before releasing players.
        holder.jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_FULLSCREEN);


        holder.tvNick.setText("@" + nick);
        holder.tvContent.setText("#" + content);
        String title = jsonObject.getString("title");

        if (jsonGoods == null) {
            holder.reBuy.setVisibility(View.GONE);
        } else {
            holder.reBuy.setVisibility(View.VISIBLE);
            double zkPrice = jsonGoods.getDouble("zkFinalPrice");
            Log.d("jsonGoods", jsonGoods.toJSONString());
            String goodsPicture = jsonGoods.getString("pictUrl");

            Log.d("thumbnail--->2",goodsPicture);
            // A bare picture name is prefixed with the image host base. Any value containing
            // "http" is used as is.
            if (!goodsPicture.contains("http")) {
                goodsPicture = "http://img.haodanku.com/" + goodsPicture;
            }

            Log.d("thumbnail--->1",goodsPicture);

            int commissionRate = jsonGoods.getInteger("commissionRate");
            double couponAmount = 0;
            String couponAmountStr = jsonGoods.getString("couponAmount");
            // The coupon stays 0 when the field is empty or absent.
            if (!TextUtils.isEmpty(couponAmountStr)) {
                couponAmount = jsonGoods.getDouble("couponAmount");
            }
            // Example: zkFinalPrice 29.9, couponAmount 10 and commissionRate 2000 give a double
            // difference rounded half-up to cents of 19.90. The cut is then 19.9*2000/10000 =
            // 3.98, shown as "返利3.98", while the price label shows the unrounded "￥29.9".
            double rebateBase = new BigDecimal(zkPrice - couponAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double cut = rebateBase * commissionRate / 10000;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            String cutStr = "返利" + decimalFormat.format(cut);
            holder.tvTitle.setText(title);
            holder.tvPrice.setText("￥" + zkPrice);
            holder.tvCut.setText(cutStr);
            Glide.with(context).load(goodsPicture).centerCrop().into(holder.ivPdImg);
            // Opens the details screen with the goods JSON string as the "data" extra.
            holder.reBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, FanLiDetailsActivity.class);
                    intent.putExtra("data", jsonGoods.toJSONString());
                    context.startActivity(intent);
                }
            });
        }
        // Listeners are set again on every bind and capture this position's item, so a recycled
        // holder never acts on an earlier item.
        holder.ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreItemClickListener != null) {
                    onMoreItemClickListener.onPraiseClicked(holder.ivPraise, holder.tvPraiseCount, jsonObject.getString("videoId"));
                }
            }
        });

        holder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreItemClickListener != null) {
                    onMoreItemClickListener.onCommentClicked(jsonObject.getString("videoId"));
                }
            }
        });

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreItemClickListener != null) {
                    onMoreItemClickListener.onShareClicked(jsonObject);
                }
            }
        });
    }

    /**
     * Treats uri as a package name. It returns true when PackageManager finds the package and
     * false on NameNotFoundException.
     */
    private boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once, so binding does no findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        JzvdStdTikTok jzvdStd;
        TextView tvNick;
        TextView tvContent;
        RoundedImageView ivAvatar;
        ImageView ivPraise;
        ImageView ivComment;
        ImageView ivShare;
        TextView tvPraiseCount;
        TextView tvCommitCount;
        RelativeLayout reBuy;
        TextView tvTitle;
        TextView tvCut;
        TextView tvPrice;
        TextView tvBuy;
        RoundedImageView ivPdImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            jzvdStd = itemView.findViewById(R.id.videoplayer);
            tvNick = itemView.findViewById(R.id.tv_nick);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivPraise = itemView.findViewById(R.id.iv_prase);
            ivComment = itemView.findViewById(R.id.iv_comment);
            ivShare = itemView.findViewById(R.id.iv_share);
            tvPraiseCount = itemView.findViewById(R.id.tv_prase);
            tvCommitCount = itemView.findViewById(R.id.tv_comment);
            reBuy = itemView.findViewById(R.id.rl_buy);
            tvTitle = itemView.findViewById(R.id.tv_pd_title);
            tvCut = itemView.findViewById(R.id.tv_cut);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvBuy = itemView.findViewById(R.id.tv_buy);
            ivPdImg = itemView.findViewById(R.id.iv_pd_img);
        }
    }

    /**
     * Row tap callbacks. onPraiseClicked receives the icon and count views so that the receiver
     * can update them in place.
     */
    public interface OnMoreItemClickListener {
        void onAvatarClicked();

        void onTitleClicked();

        void onPraiseClicked(ImageView ivPraise, TextView tvPraiseCount, String videoId);

        void onCommentClicked(String videoId);

        void onShareClicked(JSONObject videoItem);
    }
}
