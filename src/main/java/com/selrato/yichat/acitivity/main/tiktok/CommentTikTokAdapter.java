/*
 * Binds each comment bean to a row with nick, content, time and praise state, plus a nested list
 * of its replies that is fetched on demand. Loaded replies are cached in listMap by comment id,
 * and a row shows them only when the cached count matches the bean's replyCount, which
 * getCommentApplyList resets to the loaded size. Clicks, praise taps and long presses go to an
 * OnTikTokCommentClickListener, and changeListItemInfo and changeCommentPraise let the host
 * refresh replies or praise after its own requests.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentTikTokAdapter extends RecyclerView.Adapter<CommentTikTokAdapter.CommentHolder> {

    /**
     * Replaced by the caller's list in the constructor, so changes the host makes to that list
     * show after a notify call.
     */
    private List<TikTokCommentBean.DataBean> data = new ArrayList<>();
    private final Context context;
    /**
     * Reply adapter from the latest bind; the delayed refresh in getCommentApplyList notifies
     * whatever this field holds at that time.
     */
    private CommentApplyTikTokAdapter adapter;
    /**
     * View holder from the most recent onBindViewHolder call; changeListItemInfo and
     * changeCommentPraise use it instead of looking up a row by position.
     */
    private CommentHolder holder;
    /**
     * Loaded replies keyed by comment id; an entry is removed when a reload starts and put back
     * when the reload answers.
     */
    private final Map<Integer, List<TikTokCommentApplyBean.DataBean>> listMap = new HashMap<>();
    private OnTikTokCommentClickListener listener;

    public CommentTikTokAdapter(Context context, List<TikTokCommentBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public CommentTikTokAdapter.CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the item layout's root layout params are not applied.
        View view = View.inflate(context, R.layout.item_tik_tok_comment, null);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        this.holder = holder;
        TikTokCommentBean.DataBean bean = data.get(position);

        String name = bean.getNick();
        int userId = bean.getUserId();//对方用户id
        String content = bean.getContent();//对方评论内容

        int praiseCount = bean.getPraiseCount();//点赞数
        int praiseStatus = bean.getPraiseStatus();//是否点过赞1 点个赞 0未点赞
        String time = bean.getTimeDesc();//评论时间

        int contentCount = bean.getReplyCount();//回复总数

        holder.tvNick.setText(name);
        holder.tvContent.setText(content);
        holder.cbPraise.setChecked(praiseStatus == 1);
        holder.tvPraise.setText(String.valueOf(praiseCount));
        holder.tvTime.setText(time);

        // the replies show once all of them are loaded for this comment, also in the row that a refresh binds anew
        List<TikTokCommentApplyBean.DataBean> list = listMap.get(bean.getCommentId());
        // With replyCount 3 and 3 cached replies, the list shows and the expander hides; with no
        // cache entry, the list hides and the expander shows a count of 3; with replyCount 0, both
        // hide.
        holder.recyclerView.setVisibility(list != null && list.size() == contentCount ? View.VISIBLE : View.GONE);
        holder.tvCommentApply.setVisibility(contentCount == 0 || holder.recyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        holder.tvCommentApply.setText("---展开" + contentCount + "条回复---");
        // A missing cache entry still gets an empty list, so the nested adapter always has a list.
        if (list == null) {
            list = new ArrayList<>();
        }
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        adapter = new CommentApplyTikTokAdapter(context, list);
        holder.recyclerView.setAdapter(adapter);

        holder.tvCommentApply.setOnClickListener(v -> {
            // Hidden replies start a fetch whose answer rebinds this row; visible replies are only
            // collapsed, and the cache is left as it is.
            if (holder.recyclerView.getVisibility() == View.GONE) {
                getCommentApplyList(bean, position, holder);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }
        });

        adapter.setOnApplyItemClickListener(new CommentApplyTikTokAdapter.OnApplyItemClickListener() {
            @Override
           public void onApplyItemClicked(TikTokCommentApplyBean.DataBean reply, int applyPosition) {
                if (listener != null) {
                    listener.onCommentItemClick(bean, position, reply, applyPosition);
                }
            }


            @Override
            public void onApplyItemLongClicked(TikTokCommentApplyBean.DataBean reply, int applyPosition) {
                if (listener != null) {
                    listener.onApplyLongClicked(bean, position, reply, applyPosition);
                }
            }
        });

        holder.tvContent.setOnClickListener(v -> {//回复
            if (listener != null) {
                listener.onCommentItemClick(bean, position, null, -1);
            }
        });

        holder.cbPraise.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPraiseClick(bean, position);
            }
        });
        holder.tvContent.setOnLongClickListener(v -> {
            // Only the commenter's own comment reaches the listener, compared as strings because
            // userId is an int here; the press is consumed in every case.
            if (TextUtils.equals(String.valueOf(userId), UserManager.get().getMyUserId())) {
                if (listener != null) {
                    listener.onCommentLongClicked(bean, position);
                }
            }
            return true;
        });
    }

    private void getCommentApplyList(TikTokCommentBean.DataBean bean, int position, CommentHolder holder) {
        int commentId = bean.getCommentId();
        // Dropping the cache first means a rebind during the request treats the replies as not
        // loaded.
        listMap.remove(commentId);
        JSONObject object = new JSONObject();
        object.put("commentId", commentId);
        object.put("pageNo", 1);
        // Only the first 100 replies are fetched.
        object.put("pageSize", 100);
        ApiUtis.getInstance().postJSON(object, "https://api.video-service.example:8080/api/video/comment/reply/list",
                new ApiUtis.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        TikTokCommentApplyBean replyBean = gson.fromJson(jsonObject.toJSONString(), TikTokCommentApplyBean.class);
                        List<TikTokCommentApplyBean.DataBean> data = replyBean.getData();
                        // With 4 replies returned, the cache holds 4 and replyCount becomes 4, so
                        // the rebind finds 4 == 4 and shows them.
                        listMap.put(commentId, data);
                        bean.setReplyCount(data.size());   // the count that the row compares with what is loaded
                        if (holder != null) {
                            // notifyItemChanged rebinds the row, which builds a new reply adapter
                            // over the cached list; the notify 100 ms later goes to the adapter
                            // field as it stands then.
                            holder.recyclerView.post(() -> {
                                notifyItemChanged(position);
                                holder.tvCommentApply.postDelayed(() -> adapter.notifyDataSetChanged(), 100);//延迟刷新
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {

                        if (holder != null) {
                            // The row is rebound on failure too; with its cache entry removed it
                            // returns to the collapsed state, showing the expander if replyCount
                            // is above zero.
                            holder.recyclerView.post(() -> notifyItemChanged(position));
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    public void setOnTikTokCommentClickListener(OnTikTokCommentClickListener listener) {
        this.listener = listener;
    }


    protected class CommentHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;
        private final TextView tvNick;
        private final TextView tvContent;
        private final TextView tvTime;
        private final TextView tvCommentApply;
        private final RoundedImageView ivAvatar;
        private final CheckBox cbPraise;
        private final TextView tvPraise;

        public CommentHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvNick = itemView.findViewById(R.id.tvNick);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCommentApply = itemView.findViewById(R.id.tvCommentApply);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            cbPraise = itemView.findViewById(R.id.cbParse);
            tvPraise = itemView.findViewById(R.id.tvParse);
        }
    }

    public void changeListItemInfo(TikTokCommentBean.DataBean bean, int position) {
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }

        // Refetches replies for the given bean; position is used only to rebind that row when the
        // answer arrives.
        if (bean != null) {
            getCommentApplyList(bean, position, holder);
        }
    }

    public void changeCommentPraise(TikTokCommentBean.DataBean bean) {
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        int praiseCount = bean.getPraiseCount();//点赞数
        int praiseStatus = bean.getPraiseStatus();//是否点过赞1 点个赞 0未点赞

        // Updates the stored holder at once, then notifyDataSetChanged rebinds every row from its
        // bean, which already carries the new status and count.
        holder.cbPraise.setChecked(praiseStatus == 1);
        holder.tvPraise.setText(String.valueOf(praiseCount));
        this.notifyDataSetChanged();
    }

    public interface OnTikTokCommentClickListener {
        public void onPraiseClick(TikTokCommentBean.DataBean bean, int position);

        void onCommentLongClicked(TikTokCommentBean.DataBean bean, int position);

        void onApplyLongClicked(TikTokCommentBean.DataBean bean, int position, TikTokCommentApplyBean.DataBean reply, int applyPosition);

        /**
         * reply is null and applyPosition is -1 when the comment text itself was tapped rather
         * than one of its replies.
         */
        void onCommentItemClick(TikTokCommentBean.DataBean bean, int position, TikTokCommentApplyBean.DataBean reply, int applyPosition);
    }
}
