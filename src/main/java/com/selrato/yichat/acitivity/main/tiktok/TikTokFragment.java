/*
 * Shows a vertical, page-by-page feed of short videos, plays the page in view and loads the feed
 * from a JSON API. onViewCreated sets up a RecyclerView with a ViewPagerLayoutManager and a
 * pull-to-refresh layout, then calls getData. getData's network callback posts the result as a
 * Message to a main-looper Handler, and the handler fills the shared videoData list, rebuilds or
 * notifies the adapter and starts playback. Starting a video reports the play to the server, and
 * the praise and share actions also end as Handler messages that show a reward dialog or a toast.
 * Jzvd playback is released when the fragment stops, is made invisible or the playing page
 * detaches.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imkit.MmvkManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TikTokFragment extends Fragment {

    private RecyclerView rvTiktok;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Index of the page last handled by onPageSelected. It starts at -1 so the first selection,
     * even of position 0, passes the equality check.
     */
    private int mCurrentPosition = -1;
    private TikTokRecyclerViewAdapter mAdapter;
    /**
     * Holds the same list instance the adapter is given. It is cleared and refilled in place,
     * never reassigned, so any adapter built on it sees the current items.
     */
    private final List<JSONObject> videoData = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    int type;

    /**
     * Stores type in the arguments Bundle rather than a field, so onViewCreated can read it back
     * with getArguments().
     */
    public synchronized static TikTokFragment getInstance(int type) {
        TikTokFragment tiktokFrag = new TikTokFragment();
        Bundle data = new Bundle();
        data.putInt("type", type);
        tiktokFrag.setArguments(data);
        return tiktokFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiktok, container, false);
    }

    /**
     * Returns a value in the inclusive range min..max. For example, (1, 20) calls nextInt(20),
     * which gives 0..19, and adding 1 gives 1..20. It throws IllegalArgumentException when min >=
     * max.
     */
    private static int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    private int currentIndex = 1;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getInt("type", 0);
        // Seeds the page counter at 1..20 on each view creation. For type 1, getData increments it
        // before each request, so the first page requested is 2..21.
        currentIndex = getRandomNumberInRange(1, 20);

        progressDialog = new ProgressDialog(getContext());
        rvTiktok = getView().findViewById(R.id.rv_tiktok);
        // Until the first successful load, this adapter has no click listener, because
        // setAdapterListener only runs when the handler rebuilds the adapter.
        mAdapter = new TikTokRecyclerViewAdapter(getContext(), videoData, type);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                autoPlayVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Releases all players only when the page leaving is the one last marked current,
                // so a neighbour being recycled does not stop playback.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Repeated selection of the same page is ignored, so a video is not restarted.
                if (mCurrentPosition == position) return;

                // The argument only reaches a log line. autoPlayVideo always starts the player in
                // the RecyclerView's first attached child.
                autoPlayVideo(1);
                mCurrentPosition = position;
            }
        });
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                // Releases playback when the detached page's player holds the URL now playing and
                // that player is not in fullscreen. A fullscreen video keeps playing after its
                // list item scrolls away.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) &&
                        Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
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
                // Pull to refresh is dataType 1: the handler clears the list before adding the new
                // page.
                getData(type, 1);

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load more is dataType 2: the handler appends to the list and only notifies the
                // adapter.
                getData(type, 2);
            }
        });

        getView().findViewById(R.id.iv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VideoSendActivity.class));
            }
        });

        getView().findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(getContext()).setTitle("版权说明").setMessage("如发现视频有侵权行为，请联系客服删除！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();

            }
        });

        getData(type, 0);
    }

    /**
     * Connects the adapter's item actions to this fragment. Praise and comment only need the video
     * id, while share receives the whole item JSON. Avatar and title taps do nothing.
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
            public void onShareClicked(JSONObject data) {

                // Share runs only from the confirm button. The neutral button just closes the
                // dialog.
                new AlertDialog.Builder(getContext()).setTitle("分享至朋友圈？").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareToMoments(data);
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }

            @Override
            public void onCommentClicked(String videoId) {

                // Returns early after the fragment is detached, because the fragment manager comes
                // from the activity.
                if (getActivity() == null) {
                    return;
                }
                CommentFragment commentFragment = new CommentFragment();
                // The video id is passed as the fragment tag of the comment sheet.
                commentFragment.show(getActivity().getSupportFragmentManager(), videoId);


            }

            @Override
            public void onPraiseClicked(ImageView ivPraise, TextView tvPraise, String videoId) {
                praiseVideo(videoId);
            }
        });
    }


    /**
     * Starts the first attached child's player and reports the play using the data source's title.
     * Nothing plays while isHidden is true or before the RecyclerView has a child with the player
     * view.
     */
    public void autoPlayVideo(int index) {
        Log.d("isHidden---->1", index + "");
        if (isHidden) {
            Log.d("isHidden--->2", isHidden + "");
            return;
        }
        Log.d("isHidden--->3", isHidden + "");
        if (rvTiktok != null && rvTiktok.getChildAt(0) != null) {
            JzvdStdTikTok video = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            if (video != null) {
                video.startVideo();
                reportPlayToServer(video.jzDataSource.title);
            }
        }
    }

    /**
     * Starts as true and changes only in onHiddenChanged. Autoplay stays off until the fragment is
     * reported as shown.
     */
    boolean isHidden = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops every Jzvd player when the fragment leaves the foreground, whatever page was
        // playing.
        Jzvd.releaseAllVideos();
    }

    // dataType: 0 = initial load, 1 = pull to refresh, 2 = load more
    public void getData(int type, int dataType) {

        JSONObject object = new JSONObject();
        object.put("type", this.type);
        String url = "https://videoapp.example:8080/api/video/list";

        if (type == 1) {
            url = "https://videoapp.example:8080/api/fanli/dh/list";
            object = new JSONObject();

            currentIndex++;
            object.put("pageNo", currentIndex);
            object.put("pageSize", 10);
        }
        ApiUtis.getInstance().postJSON(object, url, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A callback that arrives after onDestroy finds handler null and is dropped.
                if (handler == null) {
                    return;
                }
                // Only a code of "0" counts as success. dataType rides along in arg1, so the
                // handler knows whether to replace or append.
                if ("0".equals(jsonObject.getString("code"))) {
                    JSONArray videoData = jsonObject.getJSONArray("data");
                    Message message = handler.obtainMessage();
                    message.what = SUCCESS;
                    message.arg1 = dataType;
                    message.obj = videoData;
                    message.sendToTarget();

                    // The page number is saved only after a successful response.
                    MmvkManger.getIntance().putInt("currentIndex", currentIndex);

                } else {
                    // Failures here carry no obj, so the handler stops the spinners but shows no
                    // toast.
                    Message message = handler.obtainMessage();
                    message.what = FAILED;
                    message.sendToTarget();
                }

            }

            @Override
            public void onFailure(int errno) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = FAILED;
                message.sendToTarget();
            }
        });
    }


    /**
     * Message.what codes. All network callbacks run their results through the handler with these
     * codes, so list and view changes happen on the main thread.
     */
    private static final int SUCCESS = 1000;
    private static final int FAILED = 1001;
    private static final int SHARE_SUCCESS = 1002;
    private static final int POST_PLAY = 1003;


    /**
     * Each message first dismisses the progress dialog. That dialog is shown only by
     * shareToMoments.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {

            super.handleMessage(msg);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            switch (msg.what) {
                case SUCCESS:
                    JSONArray videoList = (JSONArray) msg.obj;
                    int updateType = msg.arg1;
                    // dataType 0 and 1 replace the list, and dataType 2 keeps it. Only refresh and
                    // load-more have a spinner to finish.
                    if (updateType == 0) {
                        videoData.clear();
                    } else if (updateType == 1) {
                        videoData.clear();
                        if (refreshLayout != null) refreshLayout.finishRefresh();

                    } else if (updateType == 2) {
                        if (refreshLayout != null) refreshLayout.finishLoadMore();

                    }

                    videoData.addAll(videoList.toJavaList(JSONObject.class));
                    // For a replace, the adapter is rebuilt and its listeners attached, and
                    // setAdapter resets the list. An append only notifies the existing adapter.
                    if (updateType != 2) {
                        mAdapter = new TikTokRecyclerViewAdapter(getActivity(), videoData, type);
                        setAdapterListener();
                        rvTiktok.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    autoPlayVideo(4);
                    break;
                case FAILED:
                    // a failed refresh or load stops its spinner too
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    // Only share failures set obj. For feed failures, obj is null and
                    // TextUtils.isEmpty treats it as empty.
                    String smsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(smsg))
                        Toast.makeText(getContext(), smsg, Toast.LENGTH_SHORT).show();

                    break;
                case SHARE_SUCCESS:
                    Toast.makeText(getContext(), "分享到朋友圈成功", Toast.LENGTH_SHORT).show();
                    break;
                case POST_PLAY:
                    // Both praise and play reports use POST_PLAY, so either one shows the server's
                    // message in the reward dialog.
                    showJiangLiDialog((String) msg.obj, getActivity());
                    break;
                default:
                    break;
            }
        }
    };

    private ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler is how every pending network callback learns to skip its result.
        this.handler = null;
    }

    /**
     * Shows the server's message only when code is "0" and msg is non-empty. Failure results and
     * network errors are ignored without any feedback.
     */
    private void praiseVideo(String videoId) {

        JSONObject params = new JSONObject();

        params.put("videoId", videoId);

        ApiUtis.getInstance().postJSON(params, "https://videoapp.example:8080/api/video/praise", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (handler == null) {
                    return;
                }
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("0".equals(code) && !TextUtils.isEmpty(msg)) {
                    Message message = handler.obtainMessage();
                    message.what = POST_PLAY;
                    message.obj = msg;
                    message.sendToTarget();
                }

            }

            @Override
            public void onFailure(int errno) {

            }
        });
    }

    private void shareToMoments(JSONObject data) {

        // The spinner cannot be dismissed by an outside touch. It closes when the handler receives
        // the share result, whether success or failure.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在分享");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        JSONObject params = new JSONObject();

        // The item's path field is sent as the videos value of the moments post, with fixed text
        // as the content.
        params.put("videos", data.getString("path"));
        params.put("content", "我分享了一个有意思的短视频，快来围观～");

        ApiUtis.getInstance().postJSON(params, "https://videoapp.example:8080/api/trend/publish", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                if (handler == null) {
                    return;
                }
                if ("0".equals(jsonObject.getString("code"))) {
                    Message message = handler.obtainMessage();
                    message.what = SHARE_SUCCESS;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = FAILED;
                    message.obj = "分享失败";
                    message.sendToTarget();
                }

            }

            @Override
            public void onFailure(int errno) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = FAILED;
                message.obj = "分享失败";
                message.sendToTarget();
            }
        });
    }

    /**
     * Called on every autoplay, so each page start posts one play report. The reward dialog
     * appears only when the server returns code "0" with a non-empty msg.
     */
    private void reportPlayToServer(String videoId) {

        JSONObject params = new JSONObject();

        params.put("videoId", videoId);

        ApiUtis.getInstance().postJSON(params, "https://videoapp.example:8080/api/video/play", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (handler == null) {
                    return;
                }

                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("0".equals(code) && !TextUtils.isEmpty(msg)) {
                    Message message = handler.obtainMessage();
                    message.what = POST_PLAY;
                    message.obj = msg;
                    message.sendToTarget();

                }

            }

            @Override
            public void onFailure(int errno) {
            }
        });

    }

    /**
     * Static so it needs only a Context. It inflates dialog_jiangli, puts the message in its text
     * view and uses the close icon to dismiss. The close listener captures the dialog after
     * create(), so it dismisses that same instance.
     */
    public static void showJiangLiDialog(String strMsg, Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View remarkView = View.inflate(context, R.layout.dialog_jiangli, null);

        TextView tvMsg = remarkView.findViewById(R.id.tv_jl_content);
        tvMsg.setText(strMsg);


        ImageView finishDialog = remarkView.findViewById(R.id.iv_finish);


        builder.setView(remarkView);
        AlertDialog dialog = builder.create();
        finishDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
