/*
 * Holds a chat message with five string fields: content, a red packet id and description, a
 * receiving user id and an amount. It converts that message both ways between a UTF-8 JSON byte
 * payload and an Android Parcel. Instances come either from the obtain factories, which fill
 * fields directly, or from one of the two decoding constructors. The JSON keys used in encode must
 * match those read in the byte[] constructor, and the field order in writeToParcel must match the
 * Parcel constructor.
 */
package cn.rongcloud.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rongcloud.im.common.LogTag;
import cn.rongcloud.im.utils.log.SLog;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag string identifies this content type in the payload; the two flags are combined with a
 * bitwise OR, so the message is marked both counted and persisted.
 */
@MessageTag(value = "ST:RedMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedZhuanMessage extends MessageContent {
    private String content;
    private String redPackgeId;
    private String redPackgeDec;
    private String receiveUserId;
    private String redpacketMoney;


    public String getRedPackgeId() {
        return redPackgeId;
    }

    public String getRedPackgeDec() {
        return redPackgeDec;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getredpacketMoney() {
        return redpacketMoney;
    }

    public void setredpacketMoney(String redpacketMoney) {
        this.redpacketMoney = redpacketMoney;
    }

    /**
     * Private so that new instances are built only through obtain or a decoding constructor.
     */
    private RedZhuanMessage() {
    }

    /**
     * Any failure (null data, bad JSON) is logged, leaving every field null. A missing key
     * becomes an empty string, because optString returns "" rather than null.
     */
    public RedZhuanMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);
            content = jsonObj.optString("content");
            redPackgeId = jsonObj.optString("redPackgeId");
            redPackgeDec = jsonObj.optString("redPackgeDec");
            setReceiveUserId(jsonObj.optString("receiveUserId"));
            setredpacketMoney(jsonObj.optString("redpacketMoney"));

        } catch (Exception e) {
            SLog.e(LogTag.IM, "RedZhuanMessage parse error:" + e.toString());
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: content, redPackgeId,
     * redPackgeDec, receiveUserId, redpacketMoney. Reordering either side would shift every later
     * value into the wrong field.
     */
    public RedZhuanMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        redPackgeId = ParcelUtils.readFromParcel(in);
        redPackgeDec = ParcelUtils.readFromParcel(in);
        setReceiveUserId(ParcelUtils.readFromParcel(in));
        setredpacketMoney(ParcelUtils.readFromParcel(in));

    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", getContent());
            jsonObj.put("redPackgeId", getRedPackgeId());
            jsonObj.put("redPackgeDec", getRedPackgeDec());
            jsonObj.put("receiveUserId", getReceiveUserId());
            jsonObj.put("redpacketMoney", getredpacketMoney());
            // JSONObject.put with a null value removes the key, so a null field is absent from the
            // payload and decodes back as "". For example, the four-argument obtain leaves
            // receiveUserId null, and a decoded copy then reports "".
            return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers receive null rather than an exception when building the JSON fails.
            return null;
        }
    }

    /**
     * Leaves receiveUserId null; use the five-argument form when a receiver must be carried.
     */
    public static RedZhuanMessage obtain(String content, String redPackgeId, String redPackgeDec,String redpacketMoney) {
        RedZhuanMessage model = new RedZhuanMessage();
        model.content = content;
        model.redPackgeId = redPackgeId;
        model.redPackgeDec = redPackgeDec;
        model.setredpacketMoney(redpacketMoney);
        return model;
    }


    public static RedZhuanMessage obtain(String content, String redPackgeId, String redPackgeDec,String receiveUserId,String redpacketMoney) {
        RedZhuanMessage model = new RedZhuanMessage();
        model.content = content;
        model.redPackgeId = redPackgeId;
        model.redPackgeDec = redPackgeDec;
        model.setReceiveUserId(receiveUserId);
        model.setredpacketMoney(redpacketMoney);
        return model;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getRedPackgeId());
        ParcelUtils.writeToParcel(dest, getRedPackgeDec());
        ParcelUtils.writeToParcel(dest, getReceiveUserId());
        ParcelUtils.writeToParcel(dest, getredpacketMoney());
    }

    public static final Parcelable.Creator<RedZhuanMessage> CREATOR = new Parcelable.Creator<RedZhuanMessage>() {

        @Override
        public RedZhuanMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor so that reading order lives in one place.
            return new RedZhuanMessage(source);
        }

        @Override
        public RedZhuanMessage[] newArray(int size) {
            return new RedZhuanMessage[size];
        }
    };

}
