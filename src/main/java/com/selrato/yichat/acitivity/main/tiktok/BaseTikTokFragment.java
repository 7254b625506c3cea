package com.selrato.yichat.acitivity.main.tiktok;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.rongcloud.im.R;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.main.NoAnimViewPager;
import com.selrato.yichat.acitivity.main.wallet.WalletActivity;
import com.selrato.yichat.widget.CountDownView;

import java.util.ArrayList;
import java.util.List;

public class BaseTikTokFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    // ui
    private NoAnimViewPager viewPager;
    private ImageView ivCamera;
    private TextView tvRule;
    private RadioGroup radioGroupTikTok;
    private CountDownView countDownView;

    // data
    private final List<Fragment> fragments = new ArrayList<>();
    private final int currentIndex = 0;
    private MyBroadCastReceiver myBroadCastReceiver;

    /**
     * The claim gate: false until the countdown finishes and set false again by getRed, so a
     * finished countdown allows only one claim.
     */
    private boolean canClick = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_tiktok, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must precede initData, which uses viewPager. The receiver is registered last,
        // once fragments holds the pages it indexes.
        initView();
        initData();
        setListener();
        myBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("REFRESH_VIDEO");
        // Registered with the activity's LocalBroadcastManager; onDestroy unregisters it from the
        // same activity's manager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myBroadCastReceiver, refreshFilter);
    }

    private void initView() {
        viewPager = getView().findViewById(R.id.viewPagerTikTok);
        ivCamera = getView().findViewById(R.id.iv_camera);
        tvRule = getView().findViewById(R.id.tv_rule);
        radioGroupTikTok = getView().findViewById(R.id.radioGroupTikTok);
        countDownView = getView().findViewById(R.id.countDownView);
        // The first countdown length; startCountDown later reruns the countdown, and a 1000
        // message can replace the length with the server's limitTime.
        countDownView.setCountdownTime(20);
        countDownView.setClickable(true);
        countDownView.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                // Finishing only opens the gate; the claim still waits for a tap.
                canClick = true;
            }
        });
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the countdown finishes do nothing.
                if (!canClick) return;
                getRed();
            }
        });
    }


    /**
     * Reloads the visible page by calling its getData with the page position plus one, so the
     * first page gets 1.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a broadcast that arrives before initView has assigned viewPager.
            if (viewPager == null) return;
            int index = viewPager.getCurrentItem();
            ((TikTokFragment) fragments.get(index)).getData(index + 1, 0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the handler lets the network callbacks in getRed detect that the fragment is
        // gone and drop their results; what they already posted is dropped too.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // getActivity can be null once detached, and in that case the receiver is not
        // unregistered.
        if (myBroadCastReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myBroadCastReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the current page is told that it is visible and asked to autoplay, with
        // argument 5.
        if (this.viewPager != null && !hidden) {
            int index = viewPager.getCurrentItem();
            ((TikTokFragment) fragments.get(index)).onHiddenChanged(hidden);
            ((TikTokFragment) fragments.get(index)).autoPlayVideo(5);
        }
        // Every show restarts the countdown, so the gate closes only after a claim, not on each
        // return.
        if (!hidden && countDownView != null) {
            countDownView.startCountDown();
        }
        if (hidden) {
            //未选中状态，释放掉所有视频资源
            Jzvd.releaseAllVideos();
        }
    }

    private void initData() {
        autoShowRuleContent();
        // Clearing first keeps a second initData from adding duplicate pages.
        if (fragments.size() > 0) fragments.clear();

        TikTokFragment newFragment = TikTokFragment.getInstance(1);
        fragments.add(newFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        BaseTikTokAdapter viewPagerAdapter = new BaseTikTokAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // The offscreen limit equals the page count, so every page, here just one, stays alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page calls onHiddenChanged(false) on it, the same signal a show
                // sends.
                fragments.get(position).onHiddenChanged(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setListener() {
        ivCamera.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        radioGroupTikTok.setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        // ivCamera and tvRule both route here through setListener, and the view id picks the
        // action.
        int id = v.getId();
        if (id == R.id.iv_camera) {
            Intent intent = new Intent(getActivity(), VideoSendActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_rule) {
            // A notice dialog whose only button just closes it.
            new AlertDialog.Builder(getContext())
                    .setTitle("版权说明")
                    .setMessage("如发现视频有侵权行为，请联系客服删除！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only rbNew is handled: it jumps to page 0 without animation and asks that page to
        // autoplay, with argument 3.
        if (checkedId == R.id.rbNew) {
            viewPager.setCurrentItem(0, false);
            ((TikTokFragment) fragments.get(0)).autoPlayVideo(3);
        }
    }

    /**
     * Shows the given text in a dialog whose button does nothing beyond closing it.
     */
    private void showRuleAlertDialog(String content) {
        new AlertDialog.Builder(getActivity())
                .setTitle("奖励规则")
                .setMessage(content)
                .setNegativeButton("确定", (di, i) ->
                {
                })
                .create()
                .show();

    }


    private void autoShowRuleContent() {
    }


    private void getRed() {
        // 防止频繁点击
        canClick = false;
        // The claim is posted with an empty body; the request carries no parameters.
        JSONObject json = new JSONObject();
        ApiUtis.getInstance().postJSON(json, "https://api.example:8080/api/packet/vip/receive", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A null handler means onDestroy has run, so the result is discarded.
                if (handler == null) return;
                String code = jsonObject.getString("code");
                // Code "0" becomes 1001 with the amount from "data", "227" becomes 1003, and any
                // other code becomes 1002 with the server's "msg".
                if ("0".equals(code)) {
                    String money = jsonObject.getString("data");
                    // obtainMessage sets this handler as the target, so sendToTarget delivers the
                    // message on the main looper.
                    Message msg = handler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = money;
                    msg.sendToTarget();
                } else if ("227".equals(code)) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1003;
                    msg.sendToTarget();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1002;
                    msg.obj = jsonObject.getString("msg");
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A transport failure takes the same 1002 path as a server error, with fixed text.
                if (handler == null) return;
                Message msg = handler.obtainMessage();
                msg.what = 1002;
                msg.obj = "访问服务器出错";
                msg.sendToTarget();
            }
        });
    }

    private void showRuleContent() {
    }


    private void refreshRuleContent(boolean isShow) {
    }

    /**
     * Not final, so onDestroy can null it; the getRed callbacks check for null before using it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // limitTime must be present: getInteger returns null when it is missing, and
                    // unboxing that null to int throws.
                    int limitTime = ((JSONObject) msg.obj).getInteger("limitTime");
                    if (countDownView != null) {
                        countDownView.setCountdownTime(limitTime);
                        countDownView.startCountDown();
                    }
                    break;
                case 1001:
                    String prizeStr = (String) msg.obj;
                    // Shows the amount with a yuan suffix, so data "0.5" reads "0.5元".
                    new AlertDialog.Builder(getActivity())
                            .setTitle("获取红包奖励")
                            .setMessage(prizeStr + "元")
                            .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //重新开始倒计时
                                    countDownView.startCountDown();
                                }
                            })
                            .setPositiveButton("去提现", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the wallet screen; the dismiss listener still restarts
                                    // the countdown.
                                    startActivity(new Intent(getActivity(), WalletActivity.class));
                                }
                            })
                            // however the dialog closes, the next packet counts down
                            .setOnDismissListener(dialog -> countDownView.startCountDown())
                            .create()
                            .show();
                    break;
                case 1002:
                    // The text is either the server's message or the fixed failure text from
                    // onFailure.
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    // a failed claim can be tried again after the next countdown
                    countDownView.startCountDown();
                    break;
                case 1003:
                    // The daily-limit case; both buttons only close the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("会员等级")
                            .setMessage("今日领取红包个数已达会员等级上线")
                            .setNeutralButton("积分中心", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                    // Restarts right away, without waiting for the dialog to close.
                    countDownView.startCountDown();
                    break;
            }
        }
    };
}
