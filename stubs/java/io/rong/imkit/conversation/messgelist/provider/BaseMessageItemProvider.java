/*
 * Stand-in for the IM SDK's message item provider (io.rong.imkit), which can't be had here: draws
 * one message type inside the list item's bubble (rc_content), handles its tap and gives its summary.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public abstract class BaseMessageItemProvider<T extends MessageContent> {

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage,
                                                         int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        return false;
    }

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T t);

    /** Notifications are drawn centred, without sender or bubble. */
    protected boolean showBubble() {
        return true;
    }

    public boolean isItemViewType(MessageContent content) {
        return isMessageViewType(content);
    }

    @SuppressWarnings("unchecked")
    public Spannable getSummary(Context context, MessageContent content) {
        return getSummarySpannable(context, (T) content);
    }

    /** The item: sender and bubble, with the provider's content view inside the bubble. */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_message, parent, false);
        FrameLayout content = item.findViewById(R.id.rc_content);
        ViewHolder holder = onCreateMessageContentViewHolder(content, viewType);
        content.addView(holder.itemView);
        item.setTag(holder);
        return new ViewHolder(parent.getContext(), item);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder parentHolder, UiMessage message, int position, List<UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        ViewHolder holder = (ViewHolder) parentHolder.itemView.getTag();
        // Each item shows only the sender's name and a bubble placed left, right or centred. The
        // SDK's message item also draws portraits, sent time and sending status, which this stub
        // leaves out.
        boolean mine = message.getMessage().getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
        TextView sender = parentHolder.getView(R.id.rc_sender);
        sender.setVisibility(showBubble() ? View.VISIBLE : View.GONE);
        sender.setText(RongUserInfoManager.getInstance().getName(Conversation.ConversationType.PRIVATE, message.getMessage().getSenderUserId()));
        ((FrameLayout.LayoutParams) parentHolder.getView(R.id.rc_layout).getLayoutParams()).gravity =
                !showBubble() ? android.view.Gravity.CENTER_HORIZONTAL : mine ? android.view.Gravity.END : android.view.Gravity.START;
        bindMessageContentViewHolder(holder, parentHolder, (T) message.getContent(), message, position, list, listener);
        parentHolder.itemView.setOnClickListener(v -> onItemClick(holder, (T) message.getContent(), message, position, list, listener));
    }
}
