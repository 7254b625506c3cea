/*
 * Renders RedZhuanMessage red packets, which are either exclusive to one receiver or open to
 * anyone, and opens the matching screen when one is tapped. Whether getReceiveUserId is empty is
 * the single switch used by binding, both summary methods and click handling. A non-empty id shows
 * the receiver's group nickname, the exclusive badge and the amount; an empty one shows the
 * description, the amount and a lucky-draw or ordinary label. Clicking derives chatType 2 for
 * group conversations and 1 otherwise and calls onOpenRedpacket or onOpenRedpacket2. Both post the
 * packet id to the detail endpoint and choose between the open dialog and the details screen from
 * the returned status and sender id.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.RedZhuanMessage;
import cn.rongcloud.im.ui.view.CircleImageView;
import cn.rongcloud.im.ui.view.RoundImageView;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.redpacket.DialogOpenActivity;
import com.selrato.yichat.acitivity.redpacket.details.RedDetailsActivity;
import com.selrato.yichat.utils.LoggerUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class RedZhuanMessageItemProvider extends BaseMessageItemProvider<RedZhuanMessage> {
    /**
     * Overwritten on every bind with 1 for exclusive, 2 for open group and 3 for open private
     * packets, so it only reflects the most recently bound row.
     */
    int type = 1;
    /**
     * Written only on the exclusive click path; the chatType parameters of the open methods shadow
     * this field.
     */
    int chatType =1;


    /**
     * Not an override. It returns a bracketed "red packet message" label when a receiver is set
     * and a "group exclusive packet" label when none is.
     */
    public Spannable getContentSummary(Context context, RedZhuanMessage data) {
        String text = "";
        if (!TextUtils.isEmpty(data.getReceiveUserId())) {
            text = "[红包消息]";
        } else {
            text = "[群专属红包]";
        }
        return new SpannableString(text);
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zf_item_zhuanzhang, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RedZhuanMessage redMessage, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

        //接受人头像
        CircleImageView iv_red_name = parentHolder.getView(R.id.tv_red_name);
        // Most views come from parentHolder, but iv_red_bg1 is read from the inner holder, so that
        // id must live in the inflated packet layout.
        ConstraintLayout con_redpacket = parentHolder.getView(R.id.con_redpacket);
        Context context = parentHolder.getContext();
        //红包图标
        RoundImageView ivRedbag = parentHolder.getView(R.id.ivRedbag1);
        ImageView iv_red_bg = holder.getView(R.id.iv_red_bg1);
        TextView tv_type_t = parentHolder.getView(R.id.tv_type_t);
        // Reset before branching so the previous row's value never survives into this one.
        type = 1;
        if (!TextUtils.isEmpty(redMessage.getReceiveUserId())) {
            String receiveUserId = redMessage.getReceiveUserId();
            // The nickname is resolved within the group whose id is the message target. For
            // example, receiver "u42" with nickname "Nick" gives 给"Nick"的专属红包, and a missing group
            // entry falls back to the "designated person" placeholder.
            GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(message.getMessage().getTargetId(), receiveUserId);

            holder.setText(R.id.tv_red_content, "给" + '"' + (groupUserInfo != null ? groupUserInfo.getNickname() : "指定人") + '"' + "的专属红包");
            holder.setText(R.id.tv_content, "专属红包");
            // The amount is concatenated as returned with a yuan suffix, so a null amount would
            // display as "null元".
            holder.setText(R.id.tv_zhuanshu, redMessage.getredpacketMoney() + "元");
            // Only exclusive rows clear the bubble background to transparent; open rows leave
            // rc_content's background untouched.
            parentHolder.getView(R.id.rc_content).setBackgroundResource(R.color.transparent);
            ivRedbag.setImageResource(R.drawable.icon_zhuanshu_red);
            // a recycled row may come from a packet that hid them
            tv_type_t.setVisibility(View.VISIBLE);
            iv_red_name.setVisibility(View.VISIBLE);
            type = 1;
        } else {
            tv_type_t.setVisibility(View.GONE);
            iv_red_name.setVisibility(View.GONE);
            parentHolder.setText(R.id.tv_red_content, redMessage.getRedPackgeDec());
            holder.setText(R.id.tv_zhuanshu, redMessage.getredpacketMoney() + "元");
            // Group conversations get the lucky-draw label and type 2; every other conversation
            // type gets the ordinary label and type 3.
            if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                parentHolder.setText(R.id.tv_content, "拼手气红包");
                type = 2;
            } else {
                parentHolder.setText(R.id.tv_content, "普通红包");
                type = 3;
            }

            ivRedbag.setImageResource(R.drawable.bg_red_p);
        }
        //红包是否已领取
        String toMyId = UserManager.get().getMyUserId();
        boolean opened = check(context, redMessage.getRedPackgeId(), toMyId);

    }

    @Override
    protected boolean onItemClick(ViewHolder holder, RedZhuanMessage data, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {


        // Both branches derive the same value, 2 for GROUP and 1 otherwise. The exclusive branch
        // stores it in the chatType field first, while the open branch computes it inline.
        if (!TextUtils.isEmpty(data.getReceiveUserId())) {
            chatType =1;
            if(message.getConversationType() == Conversation.ConversationType.GROUP){
                chatType =2;
            }
            onOpenRedpacket(holder.getContext(), data.getRedPackgeId(),chatType, message.getTargetId());
        } else {
            onOpenRedpacket2(holder.getContext(), data.getRedPackgeId(), message.getConversationType() == Conversation.ConversationType.GROUP ? 2 : 1, message.getTargetId());
        }

        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RedZhuanMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, RedZhuanMessage redMessage) {
        SpannableString spannableString;
        // The choice mirrors getContentSummary: exclusive packets use the _zs string resource and
        // open packets use the general red-packet string.
        if (!TextUtils.isEmpty(redMessage.getReceiveUserId())) {
            spannableString = new SpannableString(context.getString(R.string.im_message_content_redpacket_zs));
        } else {
            spannableString = new SpannableString(context.getString(R.string.im_message_content_redpacket));
        }
        return spannableString;
    }

    /**
     * Handles exclusive packets by posting {"packetId": id} and reading the code, status and
     * sender id from the reply. A code of "0" means success; anything else is toasted with the
     * server's msg.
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
                    // A reply without "status" fails here, because the Integer from getInteger is
                    // unboxed into int.
                    int receiveStatus = data.getInteger("status");
                    String userId = data.getString("userId");//发红包人id

                    if (chatType == 1) {

                        // One-to-one rule: the sender is always routed to the details screen, and
                        // another user reaches the open dialog only while the status is 0.
                        if (!RongIM.getInstance().getCurrentUserId().equals(userId) && receiveStatus == 0) {
                            context.startActivity(new Intent(context, DialogOpenActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        } else {
                            context.startActivity(new Intent(context, RedDetailsActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        }

                    } else {
                        // Group rule: anyone, the sender included, gets the open dialog while the
                        // status is 0.
                        if (receiveStatus == 0) {
                            // Logs the status only on the group unclaimed path, just before the
                            // dialog launches.
                            LoggerUtils.d("receiveStatus-->",receiveStatus+"");

                            context.startActivity(new Intent(context, DialogOpenActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        } else {
                            context.startActivity(new Intent(context, RedDetailsActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        }
                    }


                } else {
                    // Toasts are posted to the main looper because the HTTP callback may run on a
                    // worker thread.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onFailure(int code) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "访问服务器出错", Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Serves open (non-exclusive) packets with the same request, routing and error toasts as
     * onOpenRedpacket, minus the debug log.
     */
    private void onOpenRedpacket2(Context context, String packetId, int chatType, String chatTo) {
        //查询红包详情，按领取状态打开对应页面
        JSONObject obj = new JSONObject();
        obj.put("packetId", packetId);

        ApiUtis.getInstance().postJSON(obj, "https://chat.example:8080/api/packet/detail", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if ("0".equals(jsonObject.getString("code"))) {
                    //获取红包状态

                    JSONObject data = jsonObject.getJSONObject("data");
                    int receiveStatus = data.getInteger("status");
                    String userId = data.getString("userId");//发红包人id

                    if (chatType == 1) {


                        // For example, with chatType 1, status 0 and a sender id that differs from
                        // the current user, DialogOpenActivity starts; if the ids match,
                        // RedDetailsActivity starts.
                        if (!RongIM.getInstance().getCurrentUserId().equals(userId) && receiveStatus == 0) {
                            context.startActivity(new Intent(context, DialogOpenActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        } else {
                            context.startActivity(new Intent(context, RedDetailsActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        }
                    } else {
                        if (receiveStatus == 0) {
                            context.startActivity(new Intent(context, DialogOpenActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        } else {
                            context.startActivity(new Intent(context, RedDetailsActivity.class).putExtra("chatType", chatType).putExtra("chatTo", chatTo).putExtra("data", data.toJSONString()));
                            check(context, packetId, userId);
                        }
                    }


                } else {
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onFailure(int code) {
                // The failure code is discarded; every transport error shows one generic "error
                // accessing server" toast.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "访问服务器出错", Toast.LENGTH_SHORT).show());
            }
        });
    }


    private Boolean check(Context context, String packetId, String userId) {

        return false;
    }
}
