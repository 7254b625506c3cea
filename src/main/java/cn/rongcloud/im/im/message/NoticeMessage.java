/*
 * Carries a public notice with type, title, content, image, detail address and extra text as a
 * persisted, unread-counted message under the tag ST:PublicNotice. Instances come from obtain when
 * sending, from the byte[] constructor when a received JSON payload is decoded, or from the Parcel
 * constructor via CREATOR. encode and the byte[] constructor share the same six JSON keys, and
 * writeToParcel and the Parcel constructor share one field order, so a field added to one side
 * must be added to its pair.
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

@MessageTag(flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED, value = "ST:PublicNotice")
public class NoticeMessage extends MessageContent {
    private String noticeType;// 消息类型
    private String title;// 标题
    private String content;// 内容
    private String noticeImg;// 图片内容
    private String noticeDetUrl;// 详情地址
    private String extra;// 附加信息

    /**
     * Private so that callers outside the class build outgoing notices through obtain.
     */
    private NoticeMessage() {

    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; changing either order
     * puts values into the wrong fields.
     */
    public NoticeMessage(Parcel in) {
        setNoticeType(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setNoticeImg(ParcelUtils.readFromParcel(in));
        setNoticeDetUrl(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));

    }

    /**
     * Each field is set with optString, so a key missing from the payload becomes an empty string
     * rather than null. If the text is not valid JSON, the exception is logged and every field
     * stays null.
     */
    public NoticeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("GroupNotificationMessage", "UnsupportedEncodingException ", e);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            setNoticeType(jsonObj.optString("noticeType"));
            setTitle(jsonObj.optString("title"));
            setContent(jsonObj.optString("content"));
            setNoticeImg(jsonObj.optString("noticeImg"));
            setNoticeDetUrl(jsonObj.optString("noticeDetUrl"));
            setExtra(jsonObj.optString("extra"));
        } catch (JSONException e) {
            RLog.e("GroupNotificationMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * Assigns the fields directly without checking them, so null arguments stay null until
     * encoded.
     */
    public static NoticeMessage obtain(String noticeType, String title, String content,
                                       String noticeImg, String noticeDetUrl, String extra) {
        NoticeMessage msg = new NoticeMessage();
        msg.noticeType = noticeType;
        msg.title = title;
        msg.content = content;
        msg.noticeImg = noticeImg;
        msg.noticeDetUrl = noticeDetUrl;
        msg.extra = extra;

        return msg;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        this.noticeImg = noticeImg;
    }

    public String getNoticeDetUrl() {
        return noticeDetUrl;
    }

    public void setNoticeDetUrl(String noticeDetUrl) {
        this.noticeDetUrl = noticeDetUrl;
    }

    /**
     * Overrides MessageContent's own extra accessors so the value lives in this class's field and
     * travels in both the JSON and the Parcel forms.
     */
    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * In org.json, put with a null value removes the key, so a null field is left out of the
     * payload and decodes back as an empty string. For example, obtain with a null noticeImg
     * yields an empty noticeImg on the receiving side. Null is returned only if UTF-8 encoding
     * fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("noticeType", noticeType);
            jsonObj.put("title", title);
            jsonObj.put("content", content);
            jsonObj.put("noticeImg", noticeImg);
            jsonObj.put("noticeDetUrl", noticeDetUrl);
            jsonObj.put("extra", extra);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destParcel, int flags) {
        ParcelUtils.writeToParcel(destParcel, noticeType);
        ParcelUtils.writeToParcel(destParcel, title);
        ParcelUtils.writeToParcel(destParcel, content);
        ParcelUtils.writeToParcel(destParcel, noticeImg);
        ParcelUtils.writeToParcel(destParcel, noticeDetUrl);
        ParcelUtils.writeToParcel(destParcel, extra);

    }

    public static final Parcelable.Creator<NoticeMessage> CREATOR = new Parcelable.Creator<NoticeMessage>() {

        @Override
        public NoticeMessage createFromParcel(Parcel source) {
            return new NoticeMessage(source);
        }

        @Override
        public NoticeMessage[] newArray(int size) {
            return new NoticeMessage[size];
        }
    };
}
