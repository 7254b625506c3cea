/*
 * Lists the replies to a short-video comment in a RecyclerView. Each row shows the author's
 * nickname, the content and a time description. When the reply answers someone, the content is
 * prefixed with that person's nickname. A tap is passed to an optional listener, and a long press
 * is passed only when the reply's author is the signed-in user from UserManager.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;

import com.selrato.update.data.UserManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentApplyTikTokAdapter extends RecyclerView.Adapter<CommentApplyTikTokAdapter.CommentApplyHolder> {
    /**
     * The constructor replaces this with the caller's list, which is kept as given, so changes the
     * caller makes appear once the adapter is notified.
     */
    private List<TikTokCommentApplyBean.DataBean> data = new ArrayList<TikTokCommentApplyBean.DataBean>();
    private final Context context;
    /**
     * Optional; while it is null, taps and long presses reach no one.
     */
    private OnApplyItemClickListener listener;

    public CommentApplyTikTokAdapter(Context context, List<TikTokCommentApplyBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public CommentApplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so no parent layout params are applied at inflation.
        View view = View.inflate(context, R.layout.item_tik_tok_comment_apply, null);
        return new CommentApplyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentApplyHolder holder, int position) {
        TikTokCommentApplyBean.DataBean bean = this.data.get(position);
        String nick = bean.getNick();
        // Kept for the long-press ownership check below.
        int userId = bean.getUserId();
        String avatar = bean.getAvatar();
        String replyNick = bean.getReplyNick();
        int replyUserId = bean.getReplyUserId();
        String content = bean.getContent();
        String timeDesc = bean.getTimeDesc();
        //赋值
        holder.tvNick.setText(nick);
        // A replyUserId of 0 marks a direct comment. Otherwise replyNick "A" and content "ok" show
        // as "回复A：ok".
        if (replyUserId == 0) {
            holder.tvContent.setText(content);
        } else {
            holder.tvContent.setText("回复" + replyNick + "：" + content);
        }
        holder.tvTime.setText(timeDesc);
        // The listener is read when the tap happens, so one set after binding still gets the tap;
        // the position is the one from this bind.
        holder.tvContent.setOnClickListener(view -> {
            if (listener != null) listener.onApplyItemClicked(bean, position);
        });
        //仅自己的评论响应长按
        holder.tvContent.setOnLongClickListener(view -> {
            // Compares as strings: userId 42 becomes "42" and matches only when getMyUserId
            // returns "42".
            if (TextUtils.equals(String.valueOf(userId), UserManager.get().getMyUserId())) {
                if (listener != null) listener.onApplyItemLongClicked(bean, position);
            }
            // Returns true in every case, so the long press is consumed even on other users'
            // replies and no tap follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (data == null) return 0;
        return data.size();
    }

    public void setOnApplyItemClickListener(OnApplyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's views once per inflated row, so binding reuses them.
     */
    protected class CommentApplyHolder extends RecyclerView.ViewHolder {
        private final TextView tvNick;
        private final TextView tvContent;
        private final TextView tvTime;
        private final RoundedImageView ivAvatar;

        public CommentApplyHolder(@NonNull View itemView) {
            super(itemView);
            tvNick = itemView.findViewById(R.id.tvNick);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
        }
    }

    /**
     * Long presses arrive only for the signed-in user's own replies; taps arrive for every reply.
     */
    public interface OnApplyItemClickListener {
        void onApplyItemClicked(TikTokCommentApplyBean.DataBean bean, int position);

        void onApplyItemLongClicked(TikTokCommentApplyBean.DataBean bean, int position);
    }
}
