/*
 * Displays red-packet messages and, when one is tapped, asks the server for the packet's live
 * state before opening either the open dialog or the details screen. Binding sets the description,
 * chooses the unopened or opened drawables from check(), and labels the row as an ordinary packet
 * in one-to-one chats or a group packet in group chats. A tap maps the conversation type to
 * chatType 2 for groups and 1 otherwise, then passes the packet id and the conversation target id
 * to onOpenRedpacket. Its HTTP callback picks the activity, and server errors or transport
 * failures are shown as toasts posted to the main looper.
 */
package cn.rongcloud.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.RedPacketMessage;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.redpacket.DialogOpenActivity;
import com.selrato.yichat.acitivity.redpacket.details.RedDetailsActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class RedMessageItemProvider extends BaseMessageItemProvider<RedPacketMessage> {


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zf_item_redpacket, parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RedPacketMessage redMessage, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();
        String redPackgeId = redMessage.getRedPackgeId();
        holder.setText(R.id.tv_red_content, redMessage.getRedPackgeDec());
        // The claimed state is looked up for the logged-in user's id and drives which drawable set
        // is applied below.
        boolean opened = check(context, redPackgeId, UserManager.get().getMyUserId());

        // Non-group rows swap both the bubble background and the icon. Group rows set only the
        // background and leave iv_red_bg's image as it was.
        if (message.getConversationType() != Conversation.ConversationType.GROUP) {
            if (!opened) {
                holder.setBackgroundRes(R.id.ivRedBg, R.drawable.bg_red_p);
                holder.setImageResource(R.id.iv_red_bg, R.drawable.icon_red_gr);
            } else {
                holder.setBackgroundRes(R.id.ivRedBg, R.drawable.bg_red_p_nor);
                holder.setImageResource(R.id.iv_red_bg, R.drawable.icon_red_gr_nor);
            }
            holder.setText(R.id.tv_content, "普通红包");
        } else {

            if (!opened) {
                holder.setBackgroundRes(R.id.ivRedBg, R.drawable.bg_red_p);
            } else {
                holder.setBackgroundRes(R.id.ivRedBg, R.drawable.bg_red_p_nor);

            }
            holder.setText(R.id.tv_content, "群红包");
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, RedPacketMessage data, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {


        // Only GROUP maps to 2; every other conversation type, such as private or chatroom, is
        // sent as 1. The target id becomes chatTo for the launched screen.
        onOpenRedpacket(holder.getContext(), data.getRedPackgeId(), message.getConversationType() == Conversation.ConversationType.GROUP ? 2 : 1, message.getTargetId());

        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RedPacketMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, RedPacketMessage redMessage) {
        return new SpannableString(context.getString(R.string.im_message_content_redpacket));
    }


    /**
     * Posts {"packetId": id} to the detail endpoint. A response code of "0" means success and
     * carries a data object with the claim status and the sender id.
     */
    private void onOpenRedpacket(Context context, String packetId, int chatType, String chatTo) {
        //查询红包详情，按领取状态打开对应页面
        JSONObject obj = new JSONObject();
        obj.put("packetId", packetId);
        ApiUtis.getInstance().postJSON(obj, "https://chat.example:8080/api/packet/detail", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if ("0".equals(jsonObject.getString("code"))) {
                    //获取红包状态

                    JSONObject data = jsonObject.getJSONObject("data");
                    // getInteger returns an Integer, so a response without "status" fails when it
                    // is unboxed into int.
                    int receiveStatus = data.getInteger("status");
                    String userId = data.getString("userId");//发红包人id

                    // In one-to-one chats the sender never gets the open dialog. For example, the
                    // sender tapping an unclaimed packet (status 0) goes to RedDetailsActivity,
                    // while the other party with status 0 gets DialogOpenActivity.
                    if (chatType == 1) {

                        if (!RongIM.getInstance().getCurrentUserId().equals(userId) && receiveStatus == 0) {
                            context.startActivity(new Intent(context, DialogOpenActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        } else {
                            context.startActivity(new Intent(context, RedDetailsActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        }

                    } else {
                        // In groups the sender is not excluded: any user, the sender included,
                        // sees the open dialog while the status is 0, and the details screen
                        // otherwise.
                        if (receiveStatus == 0) {
                            context.startActivity(new Intent(context, DialogOpenActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        } else {
                            context.startActivity(new Intent(context, RedDetailsActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        }
                    }


                } else {
                    // The callback may arrive off the UI thread, so the server's msg text is
                    // posted to the main looper before it is toasted.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onFailure(int code) {
                // The failure code is ignored; every transport error shows the same "error
                // accessing server" toast.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "访问服务器出错", Toast.LENGTH_SHORT).show());
            }
        });
    }


    private Boolean check(Context context, String packetId, String userId) {


        return false;
    }
}
