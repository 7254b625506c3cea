/*
 * Shows a bottom-sheet list of comments for one video, reads the video id from the fragment's tag,
 * and lets the user post comments and replies and toggle praise on comments. initData loads the
 * list into beanList, which the adapter holds by reference, so the rows change by clearing and
 * refilling that list and then calling notifyDataSetChanged. Row taps come in through the
 * adapter's listener and lead to the input sheet, the praise request or the long-press handler.
 * Network callbacks pass UI work to a main-looper Handler, which also turns message 1003 with a
 * non-empty server message into a TikTokFragment dialog.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;
import com.quarevia.CommonUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.selrato.update.uitls.ApiUtis;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BottomSheetDialogFragment {

    private View view;
    private RecyclerView recyclerView;
    private CommentTikTokAdapter adapter;
    private Context mContext;
    /**
     * Shared with the adapter as its data list; initData clears and refills this same instance.
     */
    private final List<TikTokCommentBean.DataBean> beanList = new ArrayList<>();
    private TextView tv_comment;

    /**
     * Takes no arguments, so the caller must show the fragment with the video id as its tag,
     * because initData and commentApplyVideos read the id through getTag.
     */
    public static CommentFragment getInstance() {
        return new CommentFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Log.e("TAG", "onCreateDialog: ");
        // Returning a BottomSheetDialog is what lets onStart cast getDialog() and reach its
        // delegate and the design_bottom_sheet view.
        return new BottomSheetDialog(getContext());
    }

    @Override
    public void onStart() {
        Log.e("TAG", "onStart: ");
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Makes the standard sheet container transparent, leaving any background to the inflated
        // layout.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // The container is resized only when it is found; height and peek both come from
        // getPeekHeight, and STATE_EXPANDED opens the sheet straight at that height instead of
        // peeking.
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        //软键盘默认隐藏，弹出时平移窗口内容
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    }

    //默认全屏，重写此方法，达到弹窗高度效果
    protected int getPeekHeight() {
        // Two thirds of the screen height with integer division: a 1920-pixel screen gives 1920 -
        // 640 = 1280, and a 1000-pixel one gives 1000 - 333 = 667.
        int height = getResources().getDisplayMetrics().heightPixels;
        return height - height / 3;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured before initViews because the adapter, the toasts and the handler all use
        // mContext.
        mContext = getContext();
        Log.e("TAG", "onCreateView: ");
        view = inflater.inflate(R.layout.fragment_tiktok_comment, container, false);
        initViews(view);

        // initViews must run first, since initData notifies the adapter and setListener attaches a
        // listener to it and to tv_comment.
        initData();
        setListener();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_comment = view.findViewById(R.id.tv_comment);
        // A one-column grid, which lays the rows out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));

        adapter = new CommentTikTokAdapter(mContext, beanList);
        recyclerView.setAdapter(adapter);
    }

    //显示评论或者回复输入框
    private void showBottomInputDialog(TikTokCommentBean.DataBean commentBean, int position, TikTokCommentApplyBean.DataBean applyBean, int applyPosition) {
        // The four arguments pick the case: a null comment means a new top-level comment, a
        // comment with a null reply means a reply to that comment, and both set means a reply to a
        // reply.
        CommonUtils.showMomentBottomInputEditFragment(getChildFragmentManager(), new CommonUtils.DialogClickListener() {
            @Override
            public void onPerformClick(String content) {
                // Empty input only shows a toast and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    CommonUtils.showToastShort(getContext(), R.string.input_talks);
                } else {
                    commentApplyVideos(content, commentBean, position, applyBean, applyPosition);
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    private void setListener() {
        adapter.setOnTikTokCommentClickListener(new CommentTikTokAdapter.OnTikTokCommentClickListener() {
            @Override
            public void onPraiseClick(TikTokCommentBean.DataBean bean, int position) {
                praiseComment(bean, position);
            }

            //删除评论或者回复
            @Override
            public void onCommentLongClicked(TikTokCommentBean.DataBean bean, int position) {
                // A null reply marks the long press as being on the comment itself rather than on
                // one of its replies.
                showLongDeleteDialog(bean, position, null);
            }

            @Override
            public void onApplyLongClicked(TikTokCommentBean.DataBean commentBean, int position, TikTokCommentApplyBean.DataBean bean, int applyPosition) {
                showLongDeleteDialog(commentBean, position, bean);
            }

            @Override
            public void onCommentItemClick(TikTokCommentBean.DataBean commentBean, int position, TikTokCommentApplyBean.DataBean bean, int applyPosition) {
                showBottomInputDialog(commentBean, position, bean, applyPosition);

            }
        });

        tv_comment.setOnClickListener(v -> {
            // The top-level comment box passes no comment and -1 positions, so commentApplyVideos
            // sends only videoId and content.
            showBottomInputDialog(null, -1, null, -1);
        });
    }


    private void initData() {
        // Clearing first keeps a reload from appending a second copy of the comments.
        if (beanList.size() > 0) {
            beanList.clear();
        }
        String videoId = getTag();
        JSONObject object = new JSONObject();
        object.put("videoId", videoId);
        object.put("pageNo", 1);
        // Only the first page of up to 100 comments is requested.
        object.put("pageSize", 100);
        ApiUtis.getInstance().postJSON(object, "https://api.video-service.example:8080/api/video/comment/list",
                new ApiUtis.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Gson maps the fastjson response text into TikTokCommentBean, and its
                        // whole data list is appended to beanList.
                        TikTokCommentBean commentBean = new Gson().fromJson(jsonObject.toJSONString(), TikTokCommentBean.class);
                        List<TikTokCommentBean.DataBean> dataBeans = commentBean.getData();
                        beanList.addAll(dataBeans);
                        // The notify runs on the main looper, where RecyclerView adapter changes
                        // belong.
                        handler.post(() -> {
                            adapter.notifyDataSetChanged();
                        });
                        Log.d("URL_VIDEOCOMMENTLIST", jsonObject.toJSONString());
                    }

                    @Override
                    public void onFailure(int errorCode) {
                    }
                });
    }


    //评论赞赏
    private void praiseComment(TikTokCommentBean.DataBean bean, int position) {
        JSONObject object = new JSONObject();
        object.put("commentId", bean.getCommentId());
        // Count and status are read before the request, so the response applies its toggle to
        // these values rather than to whatever the bean holds by then.
        int praiseCount = bean.getPraiseCount();
        int status = bean.getPraiseStatus();
        ApiUtis.getInstance().postJSON(object, "https://api.video-service.example:8080/api/video/comment/praise",
                new ApiUtis.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        handler.post(() -> {
                            if (jsonObject.getBoolean("success")) {
                                // On success the old status is flipped: a praised comment with 5
                                // praises becomes unpraised with 4, and an unpraised one with 5
                                // becomes praised with 6.
                                if (status == 1) {
                                    //取消点赞
                                    bean.setPraiseStatus(0);
                                    bean.setPraiseCount(praiseCount - 1);
                                } else {
                                    //点赞
                                    bean.setPraiseStatus(1);
                                    bean.setPraiseCount(praiseCount + 1);
                                }
                                adapter.changeCommentPraise(bean);
                            } else {
                                if (status == 1) {
                                    Toast.makeText(mContext, "取消失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Separately from success, a code of "0" with a non-empty msg is sent as
                        // message 1003, so the handler shows it through
                        // TikTokFragment.showJiangLiDialog on the main thread.
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if ("0".equals(code)) {
                            if (!TextUtils.isEmpty(msg)) {
                                Message message = handler.obtainMessage();
                                message.what = 1003;
                                message.obj = msg;
                                message.sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        handler.post(() -> {
                            if (status == 1) {
                                Toast.makeText(mContext, "取消失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

    /**
     * Built on the main looper, so posted tasks and message 1003 both run on the UI thread; as a
     * field initializer it exists before any request can call back.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1003) {
                String s = (String) msg.obj;
                TikTokFragment.showJiangLiDialog(s, mContext);
            }
        }
    };

    private void commentApplyVideos(String comment, TikTokCommentBean.DataBean commentBean, int position, TikTokCommentApplyBean.DataBean bean, int applyPosition) {
        String videoId = getTag();
        JSONObject object = new JSONObject();
        object.put("videoId", videoId);
        object.put("content", comment);//评论内容
        // Request fields by case: a new comment sends only videoId and content; replying to
        // comment 7 sends commentId 7 and srcCommentId 7; replying to reply 12 under comment 7
        // sends commentId 12 and srcCommentId 7.
        if (commentBean != null) {
            if (bean != null) {
                object.put("commentId", bean.getCommentId());
                object.put("srcCommentId", commentBean.getCommentId());
            } else {
                object.put("commentId", commentBean.getCommentId());
                object.put("srcCommentId", commentBean.getCommentId());
            }
        }

        ApiUtis.getInstance().postJSON(object, "https://api.video-service.example:8080/api/video/comment",
                new ApiUtis.HttpCallBack() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            if (commentBean != null) {
                                // A reply to a reply raises the parent's replyCount and has the
                                // adapter refetch that comment's replies; every other successful
                                // post reloads the whole comment list.
                                if (bean != null) {
                                    // Read here but written inside the posted task, so the
                                    // increment and the adapter call happen together on the main
                                    // thread.
                                    int replyCount = commentBean.getReplyCount();
                                    /**
                                     * 更新回复数目并局部刷新列表
                                     */
                                    handler.post(() -> {
                                        commentBean.setReplyCount(replyCount + 1);
                                        adapter.changeListItemInfo(commentBean,position);
                                    });
                                } else {
                                    /**
                                     * 评论 添加新数据,并刷新整个列表
                                     */
                                    initData();
                                }
                            } else {
                                /**
                                 * 评论 添加新数据,并刷新整个列表
                                 */
                                initData();
                            }
                        } else {
                            handler.post(() -> Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show());
                        }

                        // Same 1003 handoff as in praiseComment, checked whether or not success
                        // was true.
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if ("0".equals(code)) {
                            if (!TextUtils.isEmpty(msg)) {
                                Message message = handler.obtainMessage();
                                message.what = 1003;
                                message.obj = msg;
                                message.sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // A network failure shows the same toast as a rejected comment.
                        handler.post(() -> Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show());
                    }
                });
    }


    private void deleteCommentOrApply(TikTokCommentBean.DataBean commentBean, int position, TikTokCommentApplyBean.DataBean bean) {

    }

    private void showLongDeleteDialog(TikTokCommentBean.DataBean bean, int position, TikTokCommentApplyBean.DataBean applyBean) {

    }

}
