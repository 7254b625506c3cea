/*
 * Carries a tip that a red packet was received, naming the sender and the receiver by id and name,
 * plus the packet id and an isBest string, under the tag ST:RedOverTip. Its flag is only
 * ISPERSISTED, so the tip is stored in history but does not raise the unread count. Outgoing tips
 * are built with obtain and turned into JSON by encode. Incoming payloads are parsed by the byte[]
 * constructor using the same six keys, and the Parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package cn.rongcloud.im.im.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = MessageTag.ISPERSISTED, value = "ST:RedOverTip")
public class RedOverMsg extends MessageContent{

    private String receiveUserId;  //领取人ID
    private String sendUserName;   //发红包人名称
    private String sendUserId;     //发红包人id
    private String receiveUserName; //领取人名称
    private String redPackgeId;     //红包id
    /**
     * Kept as a string rather than a boolean; whatever text is given is sent and read back
     * unchanged.
     */
    private String isBest;        //拼的最佳运气


    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getRedPackgeId() {
        return redPackgeId;
    }

    public void setRedPackgeId(String redPackgeId) {
        this.redPackgeId = redPackgeId;
    }

    public String getIsBest() {
        return isBest;
    }

    public void setIsBest(String isBest) {
        this.isBest = isBest;
    }

    /**
     * Private, so callers create tips through obtain, which fills all six fields through the
     * setters.
     */
    private RedOverMsg() {


    }

    /**
     * The order must match writeToParcel: receiver id, sender name, sender id, receiver name,
     * packet id, isBest. A mismatch silently shifts values between fields.
     */
    public RedOverMsg(Parcel in) {
        setReceiveUserId(ParcelUtils.readFromParcel(in));
        setSendUserName(ParcelUtils.readFromParcel(in));
        setSendUserId(ParcelUtils.readFromParcel(in));
        setReceiveUserName(ParcelUtils.readFromParcel(in));
        setRedPackgeId(ParcelUtils.readFromParcel(in));
        setIsBest(ParcelUtils.readFromParcel(in));

    }

    /**
     * Keys absent from the JSON come back as empty strings through optString. If the text is not
     * valid JSON, the error is logged and all six fields stay null.
     */
    public RedOverMsg(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("GroupNotificationMessage", "UnsupportedEncodingException ", e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setReceiveUserId(jsonObj.optString("receiveUserId"));
            setSendUserName(jsonObj.optString("sendUserName"));
            setSendUserId(jsonObj.optString("sendUserId"));
            setReceiveUserName(jsonObj.optString("receiveUserName"));
            setRedPackgeId(jsonObj.optString("redPackgeId"));
            setIsBest(jsonObj.optString("isBest"));
        } catch (JSONException e) {
            RLog.e("GroupNotificationMessage", "JSONException " + e.getMessage());
        }
    }

    public static RedOverMsg obtain(String receiveUserId, String sendUserName, String sendUserId, String receiveUserName,
                                    String redPackgeId, String isBest) {
        RedOverMsg msg = new RedOverMsg();
        msg.setReceiveUserId(receiveUserId);
        msg.setSendUserName(sendUserName);
        msg.setSendUserId(sendUserId);
        msg.setReceiveUserName(receiveUserName);
        msg.setRedPackgeId(redPackgeId);
        msg.setIsBest(isBest);
        return msg;
    }

    /**
     * A null field is dropped from the JSON by put and so arrives as an empty string on the
     * receiving side. Null is returned only if UTF-8 encoding fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("receiveUserId", receiveUserId);
            jsonObj.put("sendUserName", sendUserName);
            jsonObj.put("sendUserId", sendUserId);
            jsonObj.put("receiveUserName", receiveUserName);
            jsonObj.put("redPackgeId", redPackgeId);
            jsonObj.put("isBest", isBest);
        } catch (JSONException e) {
            RLog.e("GroupNotificationMessage", "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("GroupNotificationMessage", "UnsupportedEncodingException ", e);
        }
        return null;
    }

    /**
     * Writes the six strings in the field order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel destParcel, int flags) {
        ParcelUtils.writeToParcel(destParcel, receiveUserId);
        ParcelUtils.writeToParcel(destParcel, sendUserName);
        ParcelUtils.writeToParcel(destParcel, sendUserId);
        ParcelUtils.writeToParcel(destParcel, receiveUserName);
        ParcelUtils.writeToParcel(destParcel,redPackgeId);
        ParcelUtils.writeToParcel(destParcel, isBest);

    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the message from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<RedOverMsg> CREATOR = new Creator<RedOverMsg>() {

        public RedOverMsg createFromParcel(Parcel source) {
            return new RedOverMsg(source);
        }

        public RedOverMsg[] newArray(int size) {
            return new RedOverMsg[size];
        }
    };
}
