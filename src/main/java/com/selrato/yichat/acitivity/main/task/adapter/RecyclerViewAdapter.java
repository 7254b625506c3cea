/*
 * Binds mission JSONObjects to task list rows through BaseQuickAdapter. For each row, convert
 * writes the price with a "￥" prefix, the title, and the progress both as "done/total" text and as
 * a bar, then loads the main picture with Glide.
 */
package com.selrato.yichat.acitivity.main.task.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rongcloud.im.R;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RecyclerViewAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Used only to start Glide image loads.
     */
    private final Context context;

    public RecyclerViewAdapter(int layoutResId, @Nullable List<JSONObject> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Nullable
    @Override
    public JSONObject getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, JSONObject item) {
        // getIntValue gives 0 for a missing key, so a mission with no counts shows "0/0". Price
        // "9.9" shows as "￥9.9".
        helper.setText(R.id.item_task_money, "￥" + item.getString("price"))
                .setText(R.id.item_tesk_title, item.getString("title"))
                .setText(R.id.item_task_rogress, item.getIntValue("completeNum") + "/" + item.getIntValue("num"));
        ImageView imgView = helper.getView(R.id.item_task_pic);
        ProgressBar progressBar = helper.getView(R.id.item_task_progress);
        // The maximum is set before the progress, so completeNum 3 of num 10 fills 30% of the bar.
        progressBar.setMax(item.getIntValue("num"));
        progressBar.setProgress(item.getIntValue("completeNum"));
        // Loads the mainPic URL into this row's image view.
        Glide.with(context).load(item.getString("mainPic")).into(imgView);
    }
}
