/*
 * Shows a red-packet claim notice in the message list and, when tapped, loads that packet's
 * details from the server to pick which screen to open. The view holder is inflated from one
 * layout. Binding compares the sender and receiver ids with the current user to build the
 * sentence, unless the isBest flag marks the receiver as best. Both the label and the small icon
 * call getRedpacket. It posts the packet id and, on code "0", starts either DialogOpenActivity or
 * RedDetailsActivity with the chat type, target id and the raw data JSON; any other outcome shows
 * a toast posted to the main looper.
 */
package cn.rongcloud.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.RpTipMessage;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.redpacket.DialogOpenActivity;
import com.selrato.yichat.acitivity.redpacket.details.RedDetailsActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.BaseNotificationMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.List;

//红包提示消息
public class RpTipMessageItemProvider extends BaseNotificationMessageItemProvider<RpTipMessage> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        // The final false leaves attaching the row to the list, so the parent is used only for
        // layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_rp_tip_msg, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder parentHolder, RpTipMessage rpTipMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Nothing is bound when the message or its packet id is missing or empty.
        if (rpTipMessage != null && !TextUtils.isEmpty(rpTipMessage.getRedPackgeId())) {
            String receiverId = rpTipMessage.getReceiveUserId();
            String senderName = rpTipMessage.getSendUserName();
            String senderId = rpTipMessage.getSendUserId();
            String receiverName = rpTipMessage.getReceiveUserName();
            final String packetId = rpTipMessage.getRedPackgeId();
            // isBest is compared as the string "1"; this branch sets only rc_msg and attaches no
            // click listeners.
            if ("1".equals(rpTipMessage.getIsBest())) {
                viewHolder.setText(R.id.rc_msg, receiverName + "是运气王");
            } else {
                // ownerLabel: whose packet it was; receiverLabel: who took it
                String ownerLabel = "";
                String receiverLabel = "";
                // The current user id must be non-null here. Example: current user A sends and B
                // receives, so the text reads "B"领取了我的. If A both sent and received, it reads
                // 我领取了自己的. If someone else sent and A received, it reads 我领取了"sender"的.
                if (RongIM.getInstance().getCurrentUserId().equals(senderId)) {
                    if (RongIM.getInstance().getCurrentUserId().equals(receiverId)) {
                        ownerLabel = "自己";
                        receiverLabel = "我";
                    } else {
                        ownerLabel = "我";
                        receiverLabel = "\"" + receiverName + "\"";
                    }
                } else {
                    ownerLabel = "\"" + senderName + "\"";
                    if (RongIM.getInstance().getCurrentUserId().equals(receiverId))
                        receiverLabel = "我";
                    else
                        receiverLabel = "\"" + receiverName + "\"";
                }
                // The sentence ends in 的 and rc_edit supplies the noun, so the two views read as
                // one sentence whose last word is the tappable part.
                viewHolder.setText(R.id.rc_msg, receiverLabel + "领取了" + ownerLabel + "的");
                viewHolder.setText(R.id.rc_edit, "红包");
                viewHolder.setOnClickListener(R.id.rc_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat type is worked out at click time: 2 for a group conversation
                        // and 1 for every other conversation type.
                        int chatType = uiMessage.getConversationType() == Conversation.ConversationType.GROUP ? 2 : 1;
                        getRedpacket(packetId, viewHolder.getContext(), uiMessage.getTargetId(), chatType);
                    }
                });

                // The icon starts the same lookup as the label, with the same packet id and
                // conversation.
                viewHolder.setOnClickListener(R.id.iv_mini_red, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int chatType = uiMessage.getConversationType() == Conversation.ConversationType.GROUP ? 2 : 1;
                        getRedpacket(packetId, viewHolder.getContext(), uiMessage.getTargetId(), chatType);
                    }
                });
            }
        }

    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RpTipMessage;
    }

    /**
     * The conversation-list summary is a fixed string whatever the message holds.
     */
    @Override
    public Spannable getSummarySpannable(Context context, RpTipMessage rpTipMessage) {
        return new SpannableString("[红包领取通知]");
    }

    // Loads the packet details, then opens either the open dialog or the details page
    private void getRedpacket(String id, Context context, String targetId, int chatType) {
        JSONObject paramsMap = new JSONObject();
        paramsMap.put("packetId", id);
        // The result arrives only through the callback, so nothing opens until the server answers.
        ApiUtis.getInstance().postJSON(paramsMap, "https://chat-server.example:8080/api/packet/detail", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                // The response code is read as a string. Any value other than "0" shows the
                // server's msg field instead of opening a screen.
                if ("0".equals(response.getString("code"))) {
                    JSONObject redData = response.getJSONObject("data");
                    // getInteger returns a boxed value, so the data must contain status for the
                    // unboxing to succeed.
                    int status = redData.getInteger("status");
                    String userId = redData.getString("userId");
                    // In a one-to-one chat the open dialog is shown only when the data's userId
                    // differs from the current user and status is 0; otherwise the details page
                    // opens. In a group chat, status 0 alone decides.
                    if (chatType == 1) {
                        if (!RongIM.getInstance().getCurrentUserId().equals(userId) && status == 0)
                            context.startActivity(new Intent(context, DialogOpenActivity.class).putExtra("chatType", chatType).putExtra("chatTo", targetId).putExtra("data", redData.toJSONString()));
                        else
                            context.startActivity(new Intent(context, RedDetailsActivity.class).putExtra("chatType", chatType).putExtra("chatTo", targetId).putExtra("data", redData.toJSONString()));
                    } else {
                        if (status == 0)
                            context.startActivity(new Intent(context, DialogOpenActivity.class).putExtra("chatType", chatType).putExtra("chatTo", targetId).putExtra("data", redData.toJSONString()));
                        else
                            context.startActivity(new Intent(context, RedDetailsActivity.class).putExtra("chatType", chatType).putExtra("chatTo", targetId).putExtra("data", redData.toJSONString()));
                    }
                } else {
                    // The toast is posted to the main looper so it can be shown whatever thread
                    // runs this callback.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // The error code is not shown; every failure gives the same toast.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "访问服务器出错", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
