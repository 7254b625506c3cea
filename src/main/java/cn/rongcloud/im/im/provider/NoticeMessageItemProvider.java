/*
 * Renders NoticeMessage cards in the chat list and opens a notice's detail page when it is tapped.
 * The card layout is inflated once per holder. Each bind fills the title, content and image, and
 * the notice type string decides whether the text or the picture stays visible. A tap on a type
 * "2" notice with a non-empty detail URL starts WebViewActivity with the title and URL as extras.
 * The conversation-list summary is a fixed announcement label rather than the notice text.
 */
package cn.rongcloud.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.NoticeMessage;
import cn.rongcloud.im.utils.HalfImageView;

import com.bumptech.glide.Glide;
import com.selrato.yichat.acitivity.main.WebViewActivity;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class NoticeMessageItemProvider extends BaseMessageItemProvider<NoticeMessage> {


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the list adapter adds the row itself; attaching here would
        // give it a parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item_cos, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, NoticeMessage noticeMessage, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();

        // All three views are looked up on parentHolder, so the ids must exist in the outer row
        // layout that contains the inflated card.
        HalfImageView iv_notice_pic = parentHolder.getView(R.id.iv_notice_pic);
        TextView tv_notice_title = parentHolder.getView(R.id.tv_notice_title);
        TextView tv_notice_content = parentHolder.getView(R.id.tv_notice_content);

        tv_notice_title.setText(noticeMessage.getTitle());
        tv_notice_content.setText(noticeMessage.getContent());
        // The image is requested for every type, even type "1", which then hides the picture view.
        Glide.with(context).load(noticeMessage.getNoticeImg()).into(iv_notice_pic);
        // Only "1" (text) and "2" (picture) change visibility; any other type keeps whatever
        // visibility the recycled row last had, and a null type makes the String switch throw
        // NullPointerException.
        switch (noticeMessage.getNoticeType()){
            case "1":
                tv_notice_content.setVisibility(View.VISIBLE);
                iv_notice_pic.setVisibility(View.GONE);
                break;
            case "2":
                tv_notice_content.setVisibility(View.GONE);
                iv_notice_pic.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, NoticeMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.itemView.getContext();

        //公告的详情地址
        String noticeDetUrl = content.getNoticeDetUrl();
        //公告的类型
        String noticeType = content.getNoticeType();
        //公告的标题
        String title = content.getTitle();
        // Only type "2" navigates; type "1" and unknown types do nothing on tap, and the method
        // returns false in every case.
        switch (noticeType){
            case "2":
                // An empty or null URL skips the launch, so a picture notice without a detail page
                // is inert.
                if(!TextUtils.isEmpty(noticeDetUrl))
                context.startActivity(new Intent(context.getApplicationContext(), WebViewActivity.class).putExtra("title", title).putExtra("url", noticeDetUrl));
                break;
        }
        return false;

    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof NoticeMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, NoticeMessage data) {
        // The fixed label means "announcement" and is used in place of the title or content.
        return new SpannableString("公告");

    }
}
