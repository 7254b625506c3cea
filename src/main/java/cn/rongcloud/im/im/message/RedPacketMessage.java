/*
 * Carries a red packet notice with content, packet id and description, stored and counted as
 * unread under the tag ST:RedAssign. The setters are private, so values are fixed once a message
 * is built by obtain, the byte[] constructor or the Parcel constructor. Other code can only read
 * them.
 */
package cn.rongcloud.im.im.message;

import android.os.Parcel;

import cn.rongcloud.im.common.LogTag;
import cn.rongcloud.im.utils.log.SLog;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, value = "ST:RedAssign")
public class RedPacketMessage extends MessageContent {
    private String content;
    private String redPackgeId;  //红包id
    private String redPackgeDec; //红包信息

    public String getRedPackgeId() {
        return redPackgeId;
    }

    public String getRedPackgeDec() {
        return redPackgeDec;
    }

    private RedPacketMessage() {
    }

    /**
     * Decoding and parsing share one catch of Exception, so bad JSON, a null array or any other
     * failure is logged and leaves all three fields null. Missing keys become empty strings.
     */
    public RedPacketMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
            JSONObject object = new JSONObject(jsonStr);
            setContent(object.optString("content"));
            setRedPackgeId(object.optString("redPackgeId"));
            setRedPackgeDec(object.optString("redPackgeDec"));
        } catch (Exception e) {
            SLog.e(LogTag.IM, "RedMessage parse error:" + e.toString());
        }
    }

    /**
     * Reads content, packet id and description in the same order writeToParcel writes them.
     */
    public RedPacketMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setRedPackgeId(ParcelUtils.readFromParcel(in));
        setRedPackgeDec(ParcelUtils.readFromParcel(in));
    }

    public String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private void setRedPackgeId(String redPackgeId) {
        this.redPackgeId = redPackgeId;
    }

    private void setRedPackgeDec(String redPackgeDec) {
        this.redPackgeDec = redPackgeDec;
    }

    /**
     * Returns null if building the JSON throws. Null fields are left out of the payload by put and
     * decode back as empty strings.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", getContent());
            jsonObj.put("redPackgeId", getRedPackgeId());
            jsonObj.put("redPackgeDec", getRedPackgeDec());
        } catch (JSONException e) {
            e.printStackTrace();
            SLog.e(LogTag.IM, "RedMessage encode error:" + e.toString());
            return null;
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The only way outside code can create an outgoing packet message, since the no-argument
     * constructor and the setters are private.
     */
    public static RedPacketMessage obtain(String content, String redPackgeId, String redPackgeDec) {
        RedPacketMessage msg = new RedPacketMessage();
        msg.setContent(content);
        msg.setRedPackgeId(redPackgeId);
        msg.setRedPackgeDec(redPackgeDec);
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, redPackgeId);
        ParcelUtils.writeToParcel(dest, redPackgeDec);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketMessage> CREATOR = new Creator<RedPacketMessage>() {

        @Override
        public RedPacketMessage createFromParcel(Parcel source) {
            return new RedPacketMessage(source);
        }

        @Override
        public RedPacketMessage[] newArray(int size) {
            return new RedPacketMessage[size];
        }
    };
}
