/*
 * Shows a paged, pull-to-refresh list of moments and passes the user's actions on list items to a
 * presenter, acting as the view side of MomentsContract. The presenter is built in onCreate.
 * onActivityCreated then finds the views, builds the adapter from the presenter's data and
 * background, attaches an AdapterListener and asks for page 1. Item callbacks either call
 * presenter methods (praise, cancel praise, delete) or start activities for details, video and
 * images. The presenter reports back through the view methods, which update single item views
 * through the adapter, stop the refresh spinner or redraw the list.
 */
package com.quarevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.rongcloud.im.R;

import com.alibaba.fastjson.JSONArray;
import com.selrato.yichat.acitivity.chat.video.VideoPlayActivity;
import com.quarevia.details.MomentsDetailActivity;
import com.quarevia.swipyrefresh.SwipyRefreshLayout;

import java.util.ArrayList;

public class MomentsChildFragment extends Fragment implements MomentsContract.View, SwipyRefreshLayout.OnRefreshListener {


    private SwipyRefreshLayout refreshLayout;
    private ListView actualListView;
    private MomentsAdapter adapter;
    /**
     * Stays 0 in this class and is handed to the presenter just before the first load.
     */
    private int type = 0;

    private MomentsContract.Presenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onActivityCreated, which reads the presenter's data to build the
        // adapter; setPresenter can later replace it.
        presenter = new MomentsPresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        refreshLayout = getView().findViewById(R.id.pull_refresh_list);
        actualListView = getView().findViewById(R.id.refresh_list);
        refreshLayout.setOnRefreshListener(this);


        /**
         * 允许调节高度，不会推送整体试图
         */
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The adapter is handed the presenter's data and background moment once, at construction.
        adapter = new MomentsAdapter(getActivity(), presenter.getData(), presenter.getBackgroundMoment());
        adapterListener = new AdapterListener() {
            @Override
            public void onUserClicked(int position, String uid) {

            }

            @Override
            public void onPraised(int position, String mid) {
                presenter.setGood(position, mid);
            }

            @Override
            public void onCommented(int position, String mid) {
                startActivity(new Intent(getActivity(), MomentsDetailActivity.class).putExtra("mid", mid));
            }

            @Override
            public void onCancelPraised(int position, String gid) {
                presenter.cancelGood(position, gid);
            }

            @Override
            public void onCommentDelete(int position, String cid) {
                showDelCommentDialog(position, cid);
            }

            @Override
            public void onDeleted(int position, String aid) {
                presenter.deleteItem(position, aid);
            }

            @Override
            public void onVideoViewClick(int position, final String videoPath) {
                CommonUtils.loadVideoFromService(getActivity(), videoPath, new CommonUtils.CallBack() {
                    @Override
                    public void completed(final String url) {

                        // Takes the text after the last slash, so "a/b/clip.mp4" gives "clip.mp4";
                        // with no slash lastIndexOf returns -1, the start index becomes 0 and the
                        // whole path is kept.
                        String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                        intent.putExtra("videoName", fileName);
                        intent.putExtra("videoPath", url);
                        startActivity(intent);

                    }

                    @Override
                    public void error() {
                        CommonUtils.showToastShort(getBaseContext(), R.string.set_failed);
                    }
                });

            }

            @Override
            public void onImageClicked(int position, int item, ArrayList<String> images) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BigImageActivity.class);
                // The list is copied into a String array for the extra, and item is passed as the
                // page to open first.
                intent.putExtra("images", images.toArray(new String[images.size()]));
                intent.putExtra("page", item);
                getActivity().startActivity(intent);
            }

            @Override
            public void onSeeClick(int position, String mid, String mode, String about) {

            }

            @Override
            public void onMomentTopBackGroundClick() {
                showBackGroundPicDialog(2, getString(R.string.change_moment_bg));
            }
        };
        adapter.setListener(adapterListener);
        actualListView.setAdapter(adapter);
        // The type is set before the first page request so that request is made with it.
        presenter.setType(type);
        presenter.loadData(1);
    }

    /**
     * 下拉刷新，初始化数据
     *
     * @param pageIndex
     */
    @Override
    public void onRefresh(int pageIndex) {
        // pageIndex is not read; a pull-down always restarts from page 1.
        presenter.loadData(1);

    }

    /**
     * 加载更多
     *
     * @param loadPageIndex
     */
    @Override
    public void onLoad(int loadPageIndex) {
        // Asks for the page after the one reported, so loadPageIndex 3 requests page 4.
        presenter.loadData(loadPageIndex + 1);
    }


    private void showDelCommentDialog(final int position, final String cid) {
        // The negative button runs deleteComment for this position and cid, while the positive
        // button only closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("\u5220\u9664\u8bc4\u8bba")
                .setMessage("\u662f\u5426\u5220\u9664\u8be5\u6761\u8bc4\u8bba\uff1f")
                .setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.deleteComment(position, cid);
                    }
                })
                .setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself; container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.activity_moments, container, false);
    }

    @Override
    public void setPresenter(MomentsContract.Presenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public Context getBaseContext() {
        return getContext();
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showInputMenu(final int position, final String aid) {
        CommonUtils.showMomentBottomInputEditFragment(getChildFragmentManager(), new CommonUtils.DialogClickListener() {
            @Override
            public void onPerformClick(String content) {
                // Empty or null input shows a toast and sends no comment request.
                if (TextUtils.isEmpty(content)) {
                    CommonUtils.showToastShort(getContext(), R.string.input_talks);
                } else {
                    presenter.comment(position, aid, content);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });

        /**
         * 延时处理，保证view的高度已经发生变化
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 获取list的高度
                 */
                int listHeight = actualListView.getMeasuredHeight();
                // Relies on the adapter holding a view for this position; the delay gives the
                // layout time to resize for the keyboard before heights are read.
                MomentsItemView itemView = adapter.getItemView(position);
                int measuredHeight = itemView.getMeasuredHeight();
                /**
                 * return position 指定item在ListView第一个Item中的偏移量;
                 */
                actualListView.setSelectionFromTop(position, -(measuredHeight + 10));
            }
        }, 1000);

    }

    @Override
    public void updateCommentView(int position, JSONArray data) {
        // Updates only that row's view in place instead of redrawing the whole list.
        adapter.getItemView(position).updateCommentView(data);
    }

    @Override
    public void updateGoodView(int position, JSONArray data) {
        adapter.getItemView(position).updateGoodView(data);
    }

    @Override
    public void showBackground(String backgroundUrl) {
        adapter.setBackground(backgroundUrl);
    }

    @Override
    public void onRefreshComplete() {
        // Stops the spinner once a refresh or a load of more items has finished.
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void refreshListView(String mid) {
        // Redraws every row from the adapter's data rather than only the row for mid.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPicDialog(final int type, String title) {
    }

    @Override
    public void showBackGroundPicDialog(final int type, String title) {

    }

    /**
     * Assigned once in onActivityCreated and handed to the adapter there.
     */
    private AdapterListener adapterListener;

}
