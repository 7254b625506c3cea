/*
 * Holds a message with three string fields: a description, an id and an amount. It converts them
 * between a UTF-8 JSON byte payload and an Android Parcel. The byte[] constructor reads the same
 * keys encode writes, and the Parcel constructor reads fields in the order writeToParcel writes
 * them. Instances are built by obtain or one of the decoding constructors.
 */
package cn.rongcloud.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only ISCOUNTED is set, so the persisted flag is absent for this type.
 */
@MessageTag(value = "ST:TransMsg", flag = MessageTag.ISCOUNTED)
public class ZhuanZhangMessage extends MessageContent {
    private String transDes;
    private String transId;
    private String transAcount;

    public String getTransDes() {
        return transDes;
    }

    public void setTransDes(String transDes) {
        this.transDes = transDes;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getTransAcount() {
        return transAcount;
    }

    public void setTransAcount(String transAcount) {
        this.transAcount = transAcount;
    }

    private ZhuanZhangMessage() {
    }

    /**
     * Any exception, such as null data or invalid JSON, is swallowed silently and leaves the unset
     * fields null. Absent keys become "" through optString.
     */
    public ZhuanZhangMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);

            setTransDes(jsonObj.optString("transDes"));
            setTransId(jsonObj.optString("transId"));
            setTransAcount(jsonObj.optString("transAcount"));
        } catch (Exception e) {

        }
    }

    /**
     * Must read transDes, transId, transAcount in the same order writeToParcel writes them.
     */
    public ZhuanZhangMessage(Parcel in) {
        setTransDes(ParcelUtils.readFromParcel(in));
        setTransId(ParcelUtils.readFromParcel(in));
        setTransAcount(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("transDes", getTransDes());
            jsonObj.put("transId", getTransId());
            jsonObj.put("transAcount", getTransAcount());
            // Null fields are dropped by put, so a decoded copy reads them back as "".
            return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Parameters arrive as amount, id, description, the reverse of field order, so positional call
     * sites must follow this signature.
     */
    public static ZhuanZhangMessage obtain(String transAcount, String transId, String transDes) {
        ZhuanZhangMessage model = new ZhuanZhangMessage();
        model.setTransDes(transDes);
        model.setTransId(transId);
        model.setTransAcount(transAcount);
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getTransDes());
        ParcelUtils.writeToParcel(dest, getTransId());
        ParcelUtils.writeToParcel(dest, getTransAcount());
    }

    public static final Parcelable.Creator<ZhuanZhangMessage> CREATOR = new Parcelable.Creator<ZhuanZhangMessage>() {

        @Override
        public ZhuanZhangMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor so the read order stays in one place.
            return new ZhuanZhangMessage(source);
        }

        @Override
        public ZhuanZhangMessage[] newArray(int size) {
            return new ZhuanZhangMessage[size];
        }
    };
}
