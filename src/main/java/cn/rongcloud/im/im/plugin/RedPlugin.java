/*
 * Adds a red-packet button to the conversation panel. A click opens SendSingleRPActivity for the
 * current target, and when that activity returns OK, its JSON result becomes a RedZhuanMessage
 * that is sent. Group versus private is decided twice: first from the conversation type at launch,
 * then from the chatType field in the returned JSON, which sets the type of the outgoing message.
 */
package cn.rongcloud.im.im.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.RedZhuanMessage;

import com.alibaba.fastjson.JSONObject;
import com.selrato.yichat.acitivity.redpacket.SendSingleRPActivity;
import com.selrato.yichat.utils.LoggerUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RedPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.zf_im_plugin_icon_red);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }


    public static final int REQUEST_CODE_SELECT_RP = 10;


    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        String targetId = extension.getTargetId();
        // chatType 1 means private and 2 means group, the same encoding that sendRedMessage reads
        // back from the result JSON. Any type other than GROUP sends 1.
        int chatType = 1;
        if (extension.getConversationType() == Conversation.ConversationType.GROUP) {
            chatType = 2;
        }
        // The target id goes out under the userId extra in groups too, so the activity gets the
        // group id under that key.
        extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), SendSingleRPActivity.class).putExtra("chatType", chatType).putExtra("userId", targetId), REQUEST_CODE_SELECT_RP, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shares request code 10 with ZhuanPlugin; each plugin gets its own result because it
        // passes itself to startActivityForPluginResult.
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE_SELECT_RP == requestCode) {
            if (null != data) {
                // The payload arrives as a JSON string under the data extra. A result that is not
                // OK, or that has another request code, sends nothing.
                sendRedMessage(JSONObject.parseObject(data.getStringExtra("data")));
            }
        }
    }

    private void sendRedMessage(final JSONObject singleRpbean) {
        LoggerUtils.d("singleRpbean--->", singleRpbean.toJSONString());
        // chatType is taken from the returned JSON, not from the conversation. It is unboxed from
        // an Integer, so the result must contain it.
        int chatType = singleRpbean.getInteger("chatType");
        String type = singleRpbean.getString("type");

        if (2 == chatType) {
            RedZhuanMessage content;
            // Only type "1" passes receiveUserId, through the five-argument obtain. For example,
            // chatType 2 with type "2" falls to the four-argument form, which has no receiver.
            if ("1".equals(type)) {
                content = RedZhuanMessage.obtain("红包消息", singleRpbean.getString("redpacketId"), singleRpbean.getString("content"), singleRpbean.getString("receiveUserId"), singleRpbean.getString("money"));
            } else {
                content = RedZhuanMessage.obtain("红包消息", singleRpbean.getString("redpacketId"), singleRpbean.getString("content"), singleRpbean.getString("money"));
            }
            // The group id is read from toUserId, the same key that holds the private recipient.
            Message message = Message.obtain(singleRpbean.getString("toUserId"), Conversation.ConversationType.GROUP, content);

            // The same placeholder is passed as both push content and push data. The group
            // callbacks only log the JSON, with a separate tag for attached, success and error.
            RongIM.getInstance().sendMessage(message, "[红包消息]", "[红包消息]", new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    LoggerUtils.d("singleRpbean--->2", singleRpbean.toJSONString());
                }

                @Override
                public void onSuccess(Message message) {
                    LoggerUtils.d("singleRpbean--->3", singleRpbean.toJSONString());
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    LoggerUtils.d("singleRpbean--->4", singleRpbean.toJSONString());
                }
            });
        } else {
            RedZhuanMessage content = RedZhuanMessage.obtain("红包消息", singleRpbean.getString("redpacketId"), singleRpbean.getString("content"), singleRpbean.getString("money"));
            Message message = Message.obtain(singleRpbean.getString("toUserId"), Conversation.ConversationType.PRIVATE, content);

            // Private sends ignore every callback, so a failure leaves no log here.
            RongIM.getInstance().sendMessage(message, "[红包消息]", "[红包消息]", new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }


}
