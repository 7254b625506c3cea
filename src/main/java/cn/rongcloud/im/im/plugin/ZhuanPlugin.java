/*
 * Adds a transfer button that opens ZhuanzhangActivity for the current chat partner. On an OK
 * result, it sends the returned JSON as a ZhuanZhangMessage to a private conversation. onClick and
 * onActivityResult are linked by the request code, and sendTransferMessage reads the recipient and
 * amounts only from the returned JSON.
 */
package cn.rongcloud.im.im.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.ZhuanZhangMessage;

import com.alibaba.fastjson.JSONObject;
import com.selrato.yichat.acitivity.ZhuanzhangActivity;
import com.selrato.yichat.utils.LoggerUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ZhuanPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.zf_im_plugin_icon_zhuan);
    }

    @Override
    public String obtainTitle(Context context) {
        return "转账";
    }


    /**
     * This value is checked again in onActivityResult before any result is used; RedPlugin holds
     * the same value.
     */
    public static final int REQUEST_CODE_SELECT_RP = 10;


    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        String targetId = extension.getTargetId();
        // chatType is fixed at 1 because RedExtensionModule offers this plugin only in private
        // chats.
        extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), ZhuanzhangActivity.class).putExtra("chatType", 1).putExtra("userId", targetId), REQUEST_CODE_SELECT_RP, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && REQUEST_CODE_SELECT_RP == requestCode) {
            if (null != data) {
                // Nothing is sent unless the result is OK and carries an intent with the JSON
                // under data.
                sendTransferMessage(JSONObject.parseObject(data.getStringExtra("data")));
            }
        }
    }

    private void sendTransferMessage(final JSONObject singleRpbean) {
        LoggerUtils.d("singleRpbean--->", singleRpbean.toJSONString());

        // The arguments go money, id, content, unlike RedZhuanMessage.obtain, which takes title,
        // id, content, money.
        ZhuanZhangMessage content = ZhuanZhangMessage.obtain(singleRpbean.getString("money"), singleRpbean.getString("redpacketId"), singleRpbean.getString("content"));
        Message message = Message.obtain(singleRpbean.getString("toUserId"), Conversation.ConversationType.PRIVATE, content);

        // All callbacks are empty, so neither success nor failure is reported.
        RongIM.getInstance().sendMessage(message, "[转账消息]", "[转账消息]", new IRongCallback.ISendMessageCallback() {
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
