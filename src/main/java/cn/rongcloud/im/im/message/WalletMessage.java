/*
 * Holds a message with string fields for a description, an id, an amount and bank details. It
 * converts them between a UTF-8 JSON byte payload and an Android Parcel. The byte[] constructor
 * and encode share the keys transDes, transId, transAcount and bankInfo, while writeToParcel and
 * the Parcel constructor share one field order. obtain fills only the first three of these.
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
 * Only ISCOUNTED is set, with no persisted flag, unlike RedZhuanMessage.
 */
@MessageTag(value = "ST:ServiceMsg", flag = MessageTag.ISCOUNTED)
public class WalletMessage extends MessageContent {
    private String ctime;
    private String transDes;
    private String transId;
    private String transAcount;
    private String bankInfo;

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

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

    private WalletMessage() {
    }

    /**
     * Every exception, including null data or malformed JSON, is swallowed without logging,
     * leaving fields not yet set as null. A missing key gives "" through optString.
     */
    public WalletMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);

            setTransDes(jsonObj.optString("transDes"));
            setTransId(jsonObj.optString("transId"));
            setTransAcount(jsonObj.optString("transAcount"));
            setBankInfo(jsonObj.optString("bankInfo"));
            bankInfo = jsonObj.optString("bankInfo");
        } catch (Exception e) {

        }
    }

    /**
     * Read order is transDes, transId, transAcount, bankInfo, matching writeToParcel.
     */
    public WalletMessage(Parcel in) {
        setTransDes(ParcelUtils.readFromParcel(in));
        setTransId(ParcelUtils.readFromParcel(in));
        setTransAcount(ParcelUtils.readFromParcel(in));
        setBankInfo(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("transDes", getTransDes());
            jsonObj.put("transId", getTransId());
            jsonObj.put("transAcount", getTransAcount());
            jsonObj.put("bankInfo", getBankInfo());
            // put removes keys whose value is null, so unset fields are left out of the payload.
            return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Parameter order is the reverse of field order. bankInfo stays null, so encode omits it and a
     * decoded copy reads it as "".
     */
    public static WalletMessage obtain(String transAcount, String transId, String transDes) {
        WalletMessage model = new WalletMessage();
        model.setTransDes(transDes);
        model.setTransId(transId);
        model.setTransAcount(transAcount);
        return model;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getTransDes());
        ParcelUtils.writeToParcel(dest, getTransId());
        ParcelUtils.writeToParcel(dest, getTransAcount());
        ParcelUtils.writeToParcel(dest, getBankInfo());
    }

    public static final Parcelable.Creator<WalletMessage> CREATOR = new Parcelable.Creator<WalletMessage>() {

        @Override
        public WalletMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor so the read order is defined once.
            return new WalletMessage(source);
        }

        @Override
        public WalletMessage[] newArray(int size) {
            return new WalletMessage[size];
        }
    };
}
