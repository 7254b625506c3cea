/*
 * Shows a transfer message as a chat bubble and, when it is tapped, fetches the transfer's details
 * from the server before opening the detail screen. The IM kit selects this provider through
 * isMessageViewType, inflates the bubble layout when it creates a holder, and then fills in the
 * background, amount and description on each bind. The conversation list uses getSummarySpannable
 * for the preview text. A click goes through onOpenTransfer, which posts the transfer id as JSON
 * and then either starts ZhuanOpenActivity with the returned data or shows a toast on the main
 * thread.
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
import cn.rongcloud.im.im.message.ZhuanZhangMessage;
import cn.rongcloud.im.ui.view.RoundImageView;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.redpacket.ZhuanOpenActivity;
import com.selrato.yichat.utils.Validator;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class ZhuanZhangMessageItemProvider extends BaseMessageItemProvider<ZhuanZhangMessage> {

    public ZhuanZhangMessageItemProvider() {
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the kit's adapter attach the view itself, while
        // passing parent still lets the layout's params resolve.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.zf_item_trans, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ZhuanZhangMessage zhuanzhangmessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();
        RoundImageView imageView = holder.getView(R.id.zzBackground);

        String currentMyUserId = UserManager.get().getMyUserId();

        // check returns false for every input, so the negated test is always true and the bubble
        // always gets bg_red_p.
        if (!check(context, zhuanzhangmessage.getTransId(), currentMyUserId)) {
            imageView.setImageResource(R.drawable.bg_red_p);
        } else {
            imageView.setImageResource(R.drawable.bg_red_p_nor);
        }


        String des = zhuanzhangmessage.getTransDes();
        // The amount is passed through Validator.formatMoney and prefixed with a yen sign, and the
        // description is set as-is.
        holder.setText(R.id.tv_red_name, "¥" + Validator.formatMoney(zhuanzhangmessage.getTransAcount()));
        holder.setText(R.id.tv_red_content, des);
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, ZhuanZhangMessage zhuanzhangmessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.itemView.getContext();
        String transId = zhuanzhangmessage.getTransId();
        // The conversation's target id goes in as chatTo and chatType is fixed at 1, and both are
        // forwarded as intent extras to the detail screen.
        onOpenTransfer(holder.itemView, context, transId, 1, uiMessage.getTargetId());
        // Returning false reports the click to the base provider as not consumed.
        return false;
    }


    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ZhuanZhangMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ZhuanZhangMessage message) {
        // The preview is the same localized string for every transfer, whatever its amount or
        // description.
        return new SpannableString(context.getString(R.string.im_message_content_trans));
    }

    private void onOpenTransfer(View v, final Context context, String packetId, final int chatType, final String chatTo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("packetId", packetId);
        String url = "https://chat-server.example:8080/api/packet/detail";
        // Toasts in both callbacks are posted to the main looper so that they show on the UI
        // thread, whichever thread delivers the response.
        ApiUtis.getInstance().postJSON(jsonObject, url, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a code of "0" counts as success, and the whole "data" object is passed on
                // as a JSON string in the "data" extra.
                if ("0".equals(response.getString("code"))) {
                    JSONObject packetInfoObj = response.getJSONObject("data");
                    int status = packetInfoObj.getInteger("status");
                    String senderId = packetInfoObj.getString("userId");
                    context.startActivity(new Intent(context, ZhuanOpenActivity.class)
                            .putExtra("chatType", chatType)
                            .putExtra("chatTo", chatTo)
                            .putExtra("data", packetInfoObj.toJSONString()));

                } else {
                    // On a non-zero code the server's own "msg" text is shown to the user.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onFailure(int error) {
                // The error code is not shown, and every failure produces the same fixed message.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "访问服务器出错", Toast.LENGTH_SHORT).show());
            }
        });
    }


    private Boolean check(Context context, String transId, String mUserId) {
        return false;
    }


}
