/*
 * Holds six string fields: receiver and sender ids and names, a red packet id, and an isBest value
 * kept as text. It converts them between a UTF-8 JSON byte payload and an Android Parcel. The
 * byte[] constructor decodes in two stages, first bytes to text and then text to JSON, each with
 * its own catch that only logs. encode likewise builds the JSON and converts it to bytes in
 * separate try blocks. The JSON keys in encode and the byte[] constructor, and the field order in
 * writeToParcel and the Parcel constructor, must be kept matching.
 */
package cn.rongcloud.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only ISPERSISTED is set, so unlike the counted types in this package this message carries no
 * counting flag.
 */
@MessageTag(value = "ST:RPTipMsg", flag = MessageTag.ISPERSISTED)
public class RpTipMessage extends MessageContent {

    private String receiveUserId;
    private String sendUserName;
    private String sendUserId;
    private String receiveUserName;
    private String redPackgeId;
    private String isBest;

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

    private RpTipMessage() {
    }

    /**
     * Order must mirror writeToParcel: receiveUserId, sendUserName, sendUserId, receiveUserName,
     * redPackgeId, isBest.
     */
    public RpTipMessage(Parcel in) {
        setReceiveUserId(ParcelUtils.readFromParcel(in));
        setSendUserName(ParcelUtils.readFromParcel(in));
        setSendUserId(ParcelUtils.readFromParcel(in));
        setReceiveUserName(ParcelUtils.readFromParcel(in));
        setRedPackgeId(ParcelUtils.readFromParcel(in));
        setIsBest(ParcelUtils.readFromParcel(in));
    }


    public RpTipMessage(byte[] data) {

        JSONObject jsonObject;
        String jsonStr = null;
        try {
            // The charset-name overload declares UnsupportedEncodingException, though UTF-8 is a
            // charset every Java platform must support.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            RLog.e("GroupNotificationMessage", "UnsupportedEncodingException ", e1);
        }

        try {
            // Malformed JSON throws here before any setter runs, leaving all six fields null. A
            // merely missing key yields "" from optString instead.
            jsonObject = new JSONObject(jsonStr);

            setReceiveUserId(jsonObject.optString("receiveUserId"));
            setSendUserName(jsonObject.optString("sendUserName"));
            setSendUserId(jsonObject.optString("sendUserId"));
            setReceiveUserName(jsonObject.optString("receiveUserName"));
            setRedPackgeId(jsonObject.optString("redPackgeId"));
            setIsBest(jsonObject.optString("isBest"));

        } catch (JSONException e) {
            RLog.e("GroupNotificationMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * The parameters follow field order, with sendUserName before sendUserId. Swapping a name and
     * an id at a call site still compiles but stores them in the wrong fields.
     */
    public static RpTipMessage obtain(String receiveUserId, String sendUserName, String sendUserId, String receiveUserName, String redPackgeId, String isBest) {
        RpTipMessage model = new RpTipMessage();

        model.setReceiveUserId(receiveUserId);
        model.setSendUserName(sendUserName);
        model.setSendUserId(sendUserId);
        model.setReceiveUserName(receiveUserName);
        model.setRedPackgeId(redPackgeId);
        model.setIsBest(isBest);
        return model;
    }


    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();

        try {
            // A null getter value makes put drop that key, so the decoded copy sees "" for it.
            jsonObject.put("receiveUserId", getReceiveUserId());
            jsonObject.put("sendUserName", getSendUserName());
            jsonObject.put("sendUserId", getSendUserId());
            jsonObject.put("receiveUserName", getReceiveUserName());
            jsonObject.put("redPackgeId", getRedPackgeId());
            jsonObject.put("isBest", getIsBest());
        } catch (JSONException e) {
            RLog.e("GroupNotificationMessage", "JSONException " + e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("GroupNotificationMessage", "UnsupportedEncodingException ", e);
        }

        // Reached only when the byte conversion throws, so callers then get null.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back; change both
        // together.
        ParcelUtils.writeToParcel(dest, getReceiveUserId());
        ParcelUtils.writeToParcel(dest, getSendUserName());
        ParcelUtils.writeToParcel(dest, getSendUserId());
        ParcelUtils.writeToParcel(dest, getReceiveUserName());
        ParcelUtils.writeToParcel(dest, getRedPackgeId());
        ParcelUtils.writeToParcel(dest, getIsBest());
    }

    public static final Parcelable.Creator<RpTipMessage> CREATOR = new Parcelable.Creator<RpTipMessage>() {

        @Override
        public RpTipMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor so the read order is defined once.
            return new RpTipMessage(source);
        }

        @Override
        public RpTipMessage[] newArray(int size) {
            return new RpTipMessage[size];
        }
    };
}
