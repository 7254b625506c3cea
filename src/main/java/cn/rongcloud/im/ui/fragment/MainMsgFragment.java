/*
 * Serves as the conversation-list screen, adding a search button, a more-options popup and a
 * scrolling notice line to the inherited list. After the activity is created, the views are looked
 * up and click handlers are bound. One request then fetches the latest notice; the first entry's
 * title and content are joined, stripped of spaces, tabs and newlines, and shown in the marquee on
 * the UI thread. Popup item clicks are forwarded to the hosting activity, which must be a
 * BlindboxMainActivity.
 */
package cn.rongcloud.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.SealSearchActivity;
import cn.rongcloud.im.ui.blindbox.activity.BlindboxMainActivity;
import cn.rongcloud.im.ui.dialog.MorePopWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.ScrollingTextView;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.utils.LoggerUtils;

import io.rong.imkit.conversationlist.ConversationListFragment;

import java.util.Arrays;

public class MainMsgFragment extends ConversationListFragment implements MorePopWindow.OnPopWindowItemClickListener{


    private RelativeLayout btnSearch;

    ScrollingTextView marqueeView;
    private ImageButton btnMore;

    public MainMsgFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_msg, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in the constructor because it reads getView(), which exists only
        // after onCreateView has returned the inflated layout.
        initView();
        // Assigned before getNotice so the response callback finds the marquee already set.
        marqueeView=getView().findViewById(R.id.mMarqueeView);
        getNotice();
    }

    private void getNotice() {
        JSONObject json = new JSONObject();
        String url = "https://api.example:8080/api/notice/list/last";
        ApiUtis.getInstance().postJSON(json, url, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                int code = response.getIntValue("code");
                // Only a code of 0 with a non-empty data array changes the marquee; any other
                // reply leaves it as it was.
                if (code==0){
                    // Skips the update if the fragment is no longer attached, since the UI work
                    // below needs the activity.
                    if (getActivity()!=null){
                        final JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray!=null&&jsonArray.size()>0){
                            // The text is set on the main thread because the callback is not
                            // assumed to run there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    String title = jsonObject.getString("title");
                                    String content = jsonObject.getString("content");

                                    // A null title or content is concatenated as the text null.
                                    LoggerUtils.d("textFinal==>",removeWhitespace(title+":"+content));
                                    marqueeView.setText(removeWhitespace(title+":"+content));
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }
    /**
     * Compacts the characters in place: k is the write index and advances only for kept
     * characters, so "a b\tc" gives "abc" with k ending at 3. Only space, tab and newline are
     * dropped; null or empty input returns an empty string.
     */
    public String removeWhitespace(String string){
        if (TextUtils.isEmpty(string)){
            return "";
        }
        int len = string.length();
        char[] chars = string.toCharArray();

        int k = 0;
        for (int i = 0; i < len; i++)
        {
            if (' ' != chars[i] && '\t' != chars[i] && '\n' != chars[i])
            {
                if (i != k)
                {
                    chars[k] = chars[i];
                }
                k++;
            }
        }
        return new String(Arrays.copyOf(chars, k));
    }
    private void initView() {
        btnSearch=getView().findViewById(R.id.btn_search);
        btnMore=getView().findViewById(R.id.btn_more);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), SealSearchActivity.class);
                startActivity(intent);
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePopWindow morePopWindow=new MorePopWindow(getActivity(), MainMsgFragment.this);
                morePopWindow.showPopupWindow(btnMore,0.8f,-getXOffset(),0);
            }
        });
    }
    /**
     * Popup width from resources minus the button's current width; for example, 150px minus 48px
     * gives 102, which the click handler passes negated as -102.
     */
    private int getXOffset() {
        return (int) (getResources().getDimension(R.dimen.seal_main_title_popup_width) - btnMore.getWidth());
    }

    /**
     * Each popup callback casts the host activity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    @Override
    public void onStartChartClick() {
        ((BlindboxMainActivity)getActivity()).onStartChartClick();
    }

    @Override
    public void onCreateGroupClick() {
        ((BlindboxMainActivity)getActivity()).onCreateGroupClick();
    }

    @Override
    public void onAddFriendClick() {
        ((BlindboxMainActivity)getActivity()).onAddFriendClick();

    }

    @Override
    public void onScanClick() {
        ((BlindboxMainActivity)getActivity()).onScanClick();
    }
}
