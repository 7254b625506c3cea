/*
 * Hosts a vertical, page-at-a-time video feed: a RecyclerView with ViewPagerLayoutManager shows
 * TikTokRecyclerViewAdapter items, page callbacks start the player in the first attached child,
 * and Jzvd players are released when a page leaves. When the fragment is shown, getData posts a
 * list request. Replies from it, from shareToMoments and from the play and praise reports are
 * posted as Message codes to the main-thread handler. The handler replaces or extends the shared
 * list, rebuilds or notifies the adapter, restarts playback, and shows toasts or the reward
 * dialog. onDestroy nulls the handler so that replies arriving later are dropped.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.rongcloud.im.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TikTokFragment2 extends Fragment {

    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Adapter position of the page now playing. It starts at -1 so that selecting position 0 is
     * not mistaken for a repeat in onPageSelected.
     */
    private int mCurrentPosition = -1;
    private TikTokRecyclerViewAdapter mAdapter;
    /**
     * Passed as the type of every adapter this fragment builds. The constructor fixes it at 1.
     */
    private final int currentIndex;
    /**
     * One list shared by reference with every adapter built here. The handler clears and refills
     * it in place, so an existing adapter sees the new items after a notify.
     */
    private final List<JSONObject> videoData = new ArrayList<>();
    private RecyclerView rvTiktok;
    private RefreshLayout refreshLayout;
    /**
     * Created once in onViewCreated and shown by shareToMoments. The handler dismisses it on any
     * message.
     */
    private ProgressDialog progressDialog;

    public TikTokFragment2() {
        this.currentIndex = 1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiktok, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new ProgressDialog(getContext());
        rvTiktok = getView().findViewById(R.id.rv_tiktok);
        // This first adapter gets no item listener. The handler builds a replacement and wires it
        // through setAdapterListener once a list arrives.
        mAdapter = new TikTokRecyclerViewAdapter(getContext(), videoData, currentIndex);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //第一次进入,播放第一个视频
                autoPlayVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Players are released only when the page leaving is the one that was playing.
                // Neighbouring pages that scroll out do not stop playback.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page that is already current would restart its video, so the call
                // is ignored.
                if (mCurrentPosition == position) {
                    return;
                }
                autoPlayVideo(position);
                mCurrentPosition = position;
            }
        });
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                JzvdStdTikTok jzvdStdTikTok = view.findViewById(R.id.videoplayer);
                // Releases players only when the detached item's player holds the URL of the
                // global current player. Unrelated items scrolling off leave playback alone.
                if (jzvdStdTikTok != null && Jzvd.CURRENT_JZVD != null && jzvdStdTikTok.jzDataSource != null && jzvdStdTikTok.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // A player whose screen mode is fullscreen keeps playing even though its list
                    // item has detached.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });


        refreshLayout = getView().findViewById(R.id.swiperefreshlayout);
        WaterDropHeader header = new WaterDropHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }
        });

        getView().findViewById(R.id.iv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VideoSendActivity.class));
            }
        });


        getView().findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle("版权说明")
                        .setMessage("如发现视频有侵权行为，请联系客服删除！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Wires item callbacks to whatever mAdapter is now. It must be called again for each new
     * adapter, which the handler does right after building one.
     */
    private void setAdapterListener() {
        mAdapter.setOnMoreItemClickListener(new TikTokRecyclerViewAdapter.OnMoreItemClickListener() {
            @Override
            public void onAvatarClicked() {

            }

            @Override
            public void onTitleClicked() {

            }

            @Override
            public void onPraiseClicked(ImageView imageView, TextView praiseCount, String videoId) {
            }

            @Override
            public void onCommentClicked(String videoId) {
                // A detached fragment has no activity to host the comment sheet. The videoId is
                // passed as the fragment tag of show.
                if (getActivity() == null) return;
                CommentFragment commentFragment = new CommentFragment();
                commentFragment.show(getActivity().getSupportFragmentManager(), videoId);
            }

            @Override
            public void onShareClicked(JSONObject videoItem) {
                // The confirm label sits on the negative button, and that button calls
                // shareToMoments. The neutral cancel button does nothing.
                new AlertDialog.Builder(getContext())
                        .setTitle("分享至朋友圈？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shareToMoments(videoItem);
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
            }
        });
    }

    /**
     * Plays the player in the first attached child view, not the view at the given position. It
     * returns early while isHidden is true or no child is attached. After starting, it sends the
     * data source title, which the adapter sets to the video id, to reportPlayToServer.
     */
    private void autoPlayVideo(int position) {
        if (isHidden) {
            Log.d("isHidden--->", isHidden + "");
            return;
        }
        Log.d("isHidden--->2", isHidden + "");

        if (rvTiktok == null || rvTiktok.getChildAt(0) == null) {
            return;
        }
        JzvdStdTikTok jzvdStdTikTok = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
        if (jzvdStdTikTok != null) {
            jzvdStdTikTok.startVideoAfterPreloading();
            String path = jzvdStdTikTok.jzDataSource.title;

            Log.d("isHidden--->2", path + "");
            reportPlayToServer(path);
        }
    }

    /**
     * Read only by autoPlayVideo. While it is true, playback does not start.
     */
    boolean isHidden = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("isVisibleToUser---2>", hidden + "");
        if (!hidden) {
            getData(4, 0);
        } else {
            Jzvd.releaseAllVideos();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops all playback whenever the fragment stops, for example when the app goes to the
        // background.
        Jzvd.releaseAllVideos();
    }

    /**
     * The request body carries type 4. dataType travels in arg1 to the handler: 0 replaces the
     * list, 1 replaces it and ends the refresh header, and 2 appends and ends load-more. A non-"0"
     * code or a failure sends WHAT_ERROR_MSG with no text, which only dismisses the progress
     * dialog.
     */
    public void getData(int type, int dataType) {

        JSONObject params = new JSONObject();
        params.put("type", 4);
        ApiUtis.getInstance().postJSON(params, "https://video-api.example:8080/api/video/list", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (handler == null) {
                    return;
                }
                if ("0".equals(jsonObject.getString("code"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Message message = handler.obtainMessage();
                    message.what = WHAT_VIDEO_LIST;
                    message.arg1 = dataType;
                    message.obj = jsonArray;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = WHAT_ERROR_MSG;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = WHAT_ERROR_MSG;
                message.sendToTarget();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every network callback checks this field for null before posting, so replies that arrive
        // after destruction never touch the dead view.
        handler = null;
    }

    /**
     * Message codes for the handler. WHAT_PRAISE_SUCCESS also carries the reward text from play
     * reports, and WHAT_ACCOUNT_DETAILS marks a successful share.
     */
    private static final int WHAT_VIDEO_LIST = 1000;
    private static final int WHAT_ERROR_MSG = 1001;
    private static final int WHAT_ACCOUNT_DETAILS = 1002;
    private static final int WHAT_PRAISE_SUCCESS = 1003;
    /**
     * Bound to the main looper, so network callbacks can post from any thread while all view and
     * list changes run on the UI thread.
     */
    private Handler handler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any message ends a pending share spinner, list results included.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case WHAT_VIDEO_LIST: {
                    JSONArray dataObj = (JSONArray) msg.obj;
                    int position = msg.arg1;
                    // With 0 the items are cleared and refilled. With 1 they are cleared and
                    // refilled, and the pull-to-refresh header is finished. With 2 the load-more
                    // footer is finished and the new items are appended.
                    if (position == 0) {
                        videoData.clear();
                    } else if (position == 1) {
                        videoData.clear();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    } else if (position == 2 && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }

                    videoData.addAll(dataObj.toJavaList(JSONObject.class));
                    // For dataType 0 and 1, a new adapter is built over the same list and given
                    // listeners. For 2, the existing adapter is notified.
                    if (position != 2) {
                        mAdapter = new TikTokRecyclerViewAdapter(getActivity(), videoData, currentIndex);
                        setAdapterListener();
                        rvTiktok.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    // After every list update, appends included, playback restarts on the first
                    // attached child.
                    autoPlayVideo(0);

                    break;
                }
                case WHAT_ERROR_MSG: {
                    // obj is either the text to toast or null. Errors from getData carry none, so
                    // they only close the dialog.
                    String msgObj = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgObj)) {
                        Toast.makeText(getContext(), msgObj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case WHAT_ACCOUNT_DETAILS:
                    Toast.makeText(getContext(), "分享到朋友圈成功", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_PRAISE_SUCCESS: {
                    String msgObj = (String) msg.obj;
                    // msg.obj is the server msg from a praise or play report, shown with the
                    // activity as the dialog context.
                    showJiangLiDialog(msgObj, getActivity());
                    break;
                }
            }
        }
    };


    /**
     * A "0" code with a non-empty msg leads to the reward dialog. Every other reply or failure is
     * silent.
     */
    private void praiseVideo(String videoId) {
        JSONObject params = new JSONObject();
        params.put("videoId", videoId);
        ApiUtis.getInstance().postJSON(params, "https://video-api.example:8080/api/video/praise", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                String code = jsonObject.getString("code");

                String msg = jsonObject.getString("msg");
                if ("0".equals(code)) {
                    // A reply after onDestroy is dropped, as in getData.
                    if (!TextUtils.isEmpty(msg) && handler != null) {
                        Message message = handler.obtainMessage();
                        message.what = WHAT_PRAISE_SUCCESS;
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }

            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    /**
     * Publishes the video item with a fixed caption. Success toasts through WHAT_ACCOUNT_DETAILS,
     * and a non-"0" code or a failure toasts the failure text through WHAT_ERROR_MSG.
     */
    private void shareToMoments(JSONObject jsonObject) {
        // The dialog shows while sharing; the handler dismisses it on the answer.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在分享");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        JSONObject params = new JSONObject();
        // Sends the item's "path" exactly as the list API returned it, not the host-rewritten URL
        // the adapter plays.
        params.put("videos", jsonObject.getString("path"));
        params.put("content", "我分享了一个有意思的短视频，快来围观～");
        ApiUtis.getInstance().postJSON(params, "https://video-api.example:8080/api/trend/publish", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (handler == null) {
                    return;
                }
                if ("0".equals(jsonObject.getString("code"))) {
                    Message message = handler.obtainMessage();
                    message.what = WHAT_ACCOUNT_DETAILS;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = WHAT_ERROR_MSG;
                    message.obj = "分享失败";
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = WHAT_ERROR_MSG;
                message.obj = "分享失败";
                message.sendToTarget();
            }
        });
    }

    /**
     * videoId here is the data source title, which the adapter sets to the item's video id.
     */
    private void reportPlayToServer(String videoId) {
        JSONObject params = new JSONObject();
        params.put("videoId", videoId);
        ApiUtis.getInstance().postJSON(params, "https://video-api.example:8080/api/video/play", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                String code = jsonObject.getString("code");

                String msg = jsonObject.getString("msg");
                if ("0".equals(code)) {
                    if (!TextUtils.isEmpty(msg) && handler != null) {
                        // Same reward message path as praise. A play report whose msg is non-empty
                        // pops the reward dialog; after onDestroy it is dropped.
                        Message message = handler.obtainMessage();
                        message.what = WHAT_PRAISE_SUCCESS;
                        message.obj = msg;
                        message.sendToTarget();
                    }
                }

            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    /**
     * Static, so it needs only a Context that can host a dialog. It puts msg into the
     * dialog_jiangli layout, and the close icon dismisses the dialog.
     */
    public static void showJiangLiDialog(String msg, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_jiangli, null);
        TextView textView = view.findViewById(R.id.tv_jl_content);
        textView.setText(msg);
        ImageView ivFinish = view.findViewById(R.id.iv_finish);
        builder.setView(view);
        // The dialog is created before the close listener is attached so that the click handler
        // can capture the final reference.
        final AlertDialog alertDialog = builder.create();
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
