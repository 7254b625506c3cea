/*
 * Runs the main four-tab screen, keeping a bottom tab bar and a ScrollControlViewPager in step,
 * with tab ids, labels, icons and pages all indexed by Tab values. Setup also clears the launcher
 * badge, may show a background-messaging reminder, and requests the latest version and an index
 * notice; those network callbacks post to a main-looper Handler by message code. ViewModel
 * LiveData drives the tab counters and opens private chats, picker results start chats or group
 * creation, and registered touch listeners decide on every touch whether the pager may swipe.
 */
package cn.rongcloud.im.ui.blindbox.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseVMActivity;
import cn.rongcloud.im.ui.UiEvent;
import cn.rongcloud.im.ui.activity.AddFriendActivity;
import cn.rongcloud.im.ui.activity.CreateGroupActivity;
import cn.rongcloud.im.ui.activity.ScanActivity;
import cn.rongcloud.im.ui.activity.SelectCreateGroupActivity;
import cn.rongcloud.im.ui.activity.SelectSingleFriendActivity;
import cn.rongcloud.im.ui.fragment.MainContactsListFragment;
import cn.rongcloud.im.ui.fragment.MainMsgFragment;
import cn.rongcloud.im.ui.view.MainBottomTabGroupView;
import cn.rongcloud.im.ui.view.MainBottomTabItem;
import cn.rongcloud.im.ui.view.ScrollControlViewPager;
import cn.rongcloud.im.ui.widget.TabItem;
import cn.rongcloud.im.utils.DialogUtils;
import cn.rongcloud.im.utils.log.SLog;
import cn.rongcloud.im.viewmodel.AppViewModel;
import cn.rongcloud.im.viewmodel.MainViewModel;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.login.LoginActivity;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.main.profile.FragmentProfile;
import com.selrato.yichat.utils.LoggerUtils;
import com.quarevia.MomentsFragment2;

import io.rong.imkit.MmvkManger;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class BlindboxMainActivity  extends BaseVMActivity {

    private static final String TAG = "BlindboxMainActivity";
    /**
     * Request codes passed to startActivityForResult by onStartChartClick and onCreateGroupClick
     * and matched again in onActivityResult.
     */
    private static final int REQUEST_START_CHAT = 0;
    private static final int REQUEST_START_GROUP = 1;
    /**
     * Intent extra key holding the Tab value to select at start; initView falls back to Tab.MSG
     * when it is absent.
     */
    public static final String PARAMS_TAB_INDEX = "tab_index";

    private MainBottomTabGroupView tabGroupView;
    private ScrollControlViewPager vpFragmentContainer;

    /**
     * Stays null until initViewModel runs from initView, which is why clearUnreadStatus checks it
     * before use.
     */
    public MainViewModel mainViewModel;
    private AppViewModel appViewModel;

    //滑动监听相关
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    @Override
    public void onBeiTi() {
        super.onBeiTi();
        // Sign-out notice whose two buttons do exactly the same thing, so either choice sends the
        // user to LoginActivity and closes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("账号下线");
        builder.setMessage("该账号已在其他设备登录,本设备将退出,请重新登陆！");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NEW_TASK with CLEAR_TASK drops every activity in the task, so back cannot return
                // here; the kick_by_other_user flag is passed along for LoginActivity to read.
                Intent intent = new Intent(BlindboxMainActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("kick_by_other_user",true);
                startActivity(intent);
                finish();

            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(BlindboxMainActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("kick_by_other_user",true);
                startActivity(intent);
                finish();
            }
        });
        // Non-cancelable means back or an outside tap cannot dismiss it, so the user has to pick a
        // button and leave.
        builder.setCancelable(false).create().show();
    }

    private void checkVerified() {
        JSONObject jsonObject = new JSONObject();
        ApiUtis.getInstance().postJSON(jsonObject, "https://api.chat-service.example:8080/api/user/valid/status", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                // Marks the user verified only when code is "0" and data is "1"; any other reply,
                // and any failure, leaves the UserManager flag as it was, so this call never
                // clears it.
                if ("0".equals(resultJson.getString("code"))) {
                    if ("1".equals(resultJson.getString("data"))) {
                        UserManager.get().setVerified(true);
                    }
                }
            }

            @Override
            public void onFailure(int err) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_main;
    }

    //清除标记
    private void clearBadgeStatus(){
        String manufacturer = Build.MANUFACTURER;
        // Only one manufacturer's launcher is handled; on every other device this method does
        // nothing.
        if(manufacturer.equalsIgnoreCase( "HUAWEI" )){  //华为
            // Any exception, including one from a null launch intent or an absent badge provider,
            // is caught and printed, so initView always carries on.
            try {
                String packageName = this.getPackageName();
                Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
                String className = launchIntent.getComponent().getClassName();
                Bundle extras = new Bundle();
                extras.putString("package", packageName);
                extras.putString("class", className);
                //注意：badgenumber：0 为不显示数字，小于0为显示数字；个数为0 的时候，则是对badge数字清零处理。
                // 如果是处理显示数字，则需要设置对应的int值即可
                extras.putInt("badgenumber",0);
                // The launcher's content provider receives package, launcher class and count
                // through its change_badge call.
                this.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each value is at once the pager position, the TabItem id and the index into tab_names,
     * tabImageRes and fragments, so all four must stay in the same order.
     */
    public enum Tab {

        MSG(0), CONTACT(1), MainBox(2), ME(3);

        private int value;

        private Tab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Looks a Tab up by its value and returns null for anything outside 0 to 3.
         */
        public static Tab getType(int i) {
            for (Tab type : Tab.values()) {
                if (i == type.getValue()) {
                    return type;
                }
            }
            return null;
        }
    }

    // bottom Tab 图标
    private int[] tabImageRes = new int[]{
            R.drawable.seal_tab_contact_list_selector,
            R.drawable.seal_tab_find_selector,
            R.drawable.seal_tab_chat_selector,
            R.drawable.seal_tab_me_selector
    };

    @Override
    public void initView() {
        int tabIndex = getIntent().getIntExtra(PARAMS_TAB_INDEX, Tab.MSG.getValue());

        tabGroupView = findViewById(R.id.tg_bottom_tabs);
        vpFragmentContainer = findViewById(R.id.vp_main_container);

        // Tabs and pager are built before the start tab is applied, so the selection has items and
        // pages behind it.
        initTabs();
        initFragmentViewPager();

        tabGroupView.setSelected(tabIndex);

        // Observers are attached after initTabs because they fetch tab views by Tab value and cast
        // them to MainBottomTabItem.
        initViewModel();

        clearBadgeStatus(); //每次进入主页时都把华为手机所做的消息标记去除

        // Writes sixteen single-letter strings under keys "0" to "15" in the MmvkManger store on
        // every call; nothing in this class reads them back.
        MmvkManger.getIntance().putString("0", "M");
        MmvkManger.getIntance().putString("1", "A");
        MmvkManger.getIntance().putString("2", "N");
        MmvkManger.getIntance().putString("3", "G");
        MmvkManger.getIntance().putString("4", "L");
        MmvkManger.getIntance().putString("5", "E");
        MmvkManger.getIntance().putString("6", "G");
        MmvkManger.getIntance().putString("7", "O");
        MmvkManger.getIntance().putString("8", "U");
        MmvkManger.getIntance().putString("9", "M");
        MmvkManger.getIntance().putString("10", "M");
        MmvkManger.getIntance().putString("11", "M");
        MmvkManger.getIntance().putString("12", "M");
        MmvkManger.getIntance().putString("13", "M");
        MmvkManger.getIntance().putString("14", "C");
        MmvkManger.getIntance().putString("15", "M");

        // Reads isKeepAlive with a default of true, so the reminder appears on every entry until
        // the user taps 不再提醒, which stores false; 确定 only opens system Settings and leaves the
        // flag unchanged.
        if (MmvkManger.getIntance().getBoolean("isKeepAlive",true)){
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("后台消息提醒")
                    .setMessage("如果您希望在时空语App退到后台时，依旧可以收到消息，请您前往设置页-电池管理中将时空语App设置为白名单，如不懂操作，可联系官方客服进行指导！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    }).setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MmvkManger.getIntance().putBoolean("isKeepAlive", false);
                        }
                    }).create();

            // 显示
            alertDialog.show();
        }

        // Both requests fire on every initView; their results come back asynchronously through the
        // handler.
        checkVersion();
        getNotice();
    }

    private void checkVersion() {
        String url = "https://api.chat-service.example:8080/api/web/api/getLastVersion?type=10";
        ApiUtis.getInstance().get(url, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                Log.i("kkk", "版本: " + resultJson.toJSONString());
                // A code of 0 posts the data object as message 1002; any other code posts the
                // server's msg text as 1001 for a toast.
                if (resultJson.getInteger("code") == 0) {
                    JSONObject jsonObject = resultJson.getJSONObject("data");

                    // Going through the main-looper handler means the dialog work runs on the UI
                    // thread whatever thread this callback uses.
                    Message message = handler.obtainMessage();
                    message.what = 1002;
                    message.obj = jsonObject;
                    message.sendToTarget();
                }else{
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = resultJson.getString("msg");
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Failures skip the handler and toast directly via runOnUiThread; the error code
                // itself is not shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BlindboxMainActivity.this, "设置失败:服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void getNotice() {
        String url = "https://api.chat-service.example:8080/api/web/api/getIndexNotice";
        ApiUtis.getInstance().get(url, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject resultJson) {
                Log.i("kkk", "公告: " + resultJson.toJSONString());
                // Same split as checkVersion: data goes out as message 1003, a non-zero code as
                // 1001 with the server text.
                if (resultJson.getInteger("code") == 0) {
                    JSONObject jsonObject = resultJson.getJSONObject("data");

                    Message message = handler.obtainMessage();
                    message.what = 1003;
                    message.obj = jsonObject;
                    message.sendToTarget();
                }else{
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = resultJson.getString("msg");
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BlindboxMainActivity.this, "设置失败:服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // Verification status is requested here, apart from the version and notice requests
        // started in initView.
        checkVerified();
    }

    /**
     * Main-looper handler keyed on msg.what: 1001 carries a String for a toast, 1002 a version
     * JSONObject, 1003 a notice JSONObject; other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1001:
                    String message = (String) msg.obj;
                    Toast.makeText(BlindboxMainActivity.this, message, Toast.LENGTH_SHORT).show();
                    break;
                case 1002:
                    JSONObject versionJson = (JSONObject) msg.obj;
                    // Shows the update dialog only when the server version is non-empty and
                    // compareVersion ranks it above the installed one, e.g. server 1.10 against
                    // installed 1.9 gives 1 and the dialog appears, while 1.2 against 1.2.0 gives
                    // 0 and nothing shows.
                    if (versionJson != null){
                        String version = versionJson.getString("version");
                        //判断版本
                        if (!TextUtils.isEmpty(version) && compareVersion(version, getVersion()) > 0) {
                            DialogUtils.showVersionDialog(BlindboxMainActivity.this,"发现新版本",versionJson.getString("note"),versionJson.getString("url"),versionJson.getBoolean("forced"));
                        }
                    }
                    break;
                case 1003:
                    JSONObject noticeJson = (JSONObject) msg.obj;
                    if (noticeJson != null) {
                        String title = noticeJson.getString("title");
                        String contents = noticeJson.getString("message");
                        // The notice dialog needs both a title and a message; a notice with either
                        // one empty is skipped.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(contents)){
                            DialogUtils.showNoticeDialog(BlindboxMainActivity.this,title,contents);
                        }
                    }
                    break;
            }
        }
    };

    private void initTabs() {
        List<TabItem> tabItems = new ArrayList<>();
        // tab_names must hold at least four entries, since each Tab value indexes it directly.
        String[] strTabs = getResources().getStringArray(R.array.tab_names);
        for (Tab tab : Tab.values()) {
            TabItem tabItem = new TabItem();
            tabItem.id = tab.getValue();
            tabItem.text = strTabs[tab.getValue()];
            tabItem.drawable = tabImageRes[tab.getValue()];
            tabItems.add(tabItem);
        }

        // A click on the current tab does nothing; otherwise the pager moves to the tab's id, and
        // moving to MSG also hides the red mark on the ME tab.
        tabGroupView.initView(tabItems, (v, tabItem) -> {
            if (vpFragmentContainer.getCurrentItem() != tabItem.id) {
                vpFragmentContainer.setCurrentItem(tabItem.id);

                if (tabItem.id == Tab.MSG.getValue()) {
                    MainBottomTabItem meTabItem = (MainBottomTabItem) tabGroupView.getView(Tab.ME.getValue());
                    meTabItem.setRedVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Pages in Tab order; the adapter's getItem hands out these same instances rather than
     * creating new ones.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Appends to the fragments field, so it has to run only once, as it does from initView; a
     * second call would add duplicate pages.
     */
    private void initFragmentViewPager() {
        fragments.add(new MainMsgFragment());
        fragments.add(new MainContactsListFragment());
        fragments.add(new MomentsFragment2());
        fragments.add(new FragmentProfile());


        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED while
        // the others stay STARTED.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Together with the offscreen limit that follows, set to the page count, no page is
        // destroyed when switching among the four tabs.
        vpFragmentContainer.setAdapter(fragmentPagerAdapter);
        //缓存页面数
        vpFragmentContainer.setOffscreenPageLimit(fragments.size());
        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the bottom bar here, so the highlighted tab follows the page just
                // as tab clicks move the page.
                tabGroupView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewModel() {
        // Both ViewModels are scoped to this activity, so any fragment asking the provider for
        // this activity gets the same instances.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);


        mainViewModel.getUnReadNum().observe(this, integer -> {
            MainBottomTabItem msgTabItem = (MainBottomTabItem) tabGroupView.getView(Tab.MSG.getValue());

            // 0 hides the badge, 1 to 99 shows the number, and anything else, e.g. 150 or a
            // negative count, shows the seal_main_chat_tab_more_read_message text.
            if (integer == 0) {
                msgTabItem.setNumVisibility(View.GONE);
            } else if (integer > 0 && integer < 100) {
                msgTabItem.setNumVisibility(View.VISIBLE);
                msgTabItem.setNum(String.valueOf(integer));
            } else {
                msgTabItem.setNumVisibility(View.VISIBLE);
                msgTabItem.setNum(getString(R.string.seal_main_chat_tab_more_read_message));
            }
        });
        mainViewModel.getNewFriendNum().observe(this, count -> {
            LoggerUtils.d("xiaozi", "新朋友数量count=" + count);
            MainBottomTabItem contactTabItem = (MainBottomTabItem) tabGroupView.getView(Tab.CONTACT.getValue());
            // A positive count shows the red mark with the number; zero or less only hides the
            // mark.
            if (count > 0) {
                contactTabItem.setRedVisibility(View.VISIBLE);
                contactTabItem.setNum(String.valueOf(count));
            } else {
                contactTabItem.setRedVisibility(View.GONE);
            }
        });

        mainViewModel.getPrivateChatLiveData().observe(this, friendInfo -> {
            Bundle bundle = new Bundle();
            // The title prefers the friend's display name and falls back to the user's nickname
            // when that is null or empty.
            bundle.putString("title", TextUtils.isEmpty(friendInfo.getDisplayName()) ? friendInfo.getUser().getNickname() : friendInfo.getDisplayName());
            RouteUtils.routeToConversationActivity(BlindboxMainActivity.this, Conversation.ConversationType.PRIVATE, friendInfo.getUser().getId(), bundle);
        });
    }

    private void clearUnreadStatus() {
        // mainViewModel is null before initViewModel has run, so the call is skipped then.
        if (mainViewModel != null) {
            mainViewModel.clearMessageUnreadStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; data is read without a null check, so a RESULT_OK reply has
        // to carry its extras.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_START_CHAT:
                    String userId = data.getStringExtra("userId");
                    mainViewModel.startPrivateChat(userId);
                    break;
                case REQUEST_START_GROUP:
                    // The id_list from SelectCreateGroupActivity is passed on under the same key
                    // to CreateGroupActivity.
                    ArrayList<String> memberList = data.getStringArrayListExtra("id_list");
                    SLog.i(TAG, "memberList.size = " + memberList.size());
                    Intent intent = new Intent(BlindboxMainActivity.this, CreateGroupActivity.class);
                    intent.putExtra("id_list", memberList);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    public void onStartChartClick() {
        // The picker's RESULT_OK reply returns to onActivityResult under REQUEST_START_CHAT and
        // ends in startPrivateChat.
        Intent intent = new Intent(BlindboxMainActivity.this, SelectSingleFriendActivity.class);
        startActivityForResult(intent, REQUEST_START_CHAT);
    }

    public void onCreateGroupClick() {
        // The picker's reply returns under REQUEST_START_GROUP and leads to CreateGroupActivity.
        Intent intent = new Intent(BlindboxMainActivity.this, SelectCreateGroupActivity.class);
        startActivityForResult(intent, REQUEST_START_GROUP);
    }

    public void onAddFriendClick() {
        startActivity(new Intent(BlindboxMainActivity.this, AddFriendActivity.class));
    }

    public void onScanClick() {
        startActivity(new Intent(BlindboxMainActivity.this, ScanActivity.class));
    }


    private int getXOffset() {
        // getDimension returns pixels as a float; the cast truncates the fraction, e.g. 120.75
        // becomes 120.
        return (int) getResources().getDimension(R.dimen.seal_main_title_popup_width);
    }

    //------------------------------滑动监听接口相关-----------------------------------

    /**
     * 注册监听
     */
    public void registerMyTouchListener(MyTouchListener myTouchListener) {
        // Duplicates are allowed, and the activity keeps each listener until it is unregistered.
        this.myTouchListeners.add(myTouchListener);
    }

    /**
     * 反注册监听
     */
    public void unRegisterMyTouchListener(MyTouchListener myTouchListener) {
        // Removes only the first matching entry, so a listener registered twice needs two calls.
        this.myTouchListeners.remove(myTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first goes through each non-null listener, and each result overwrites the
        // pager's scroll switch, so with several listeners the last one in the list decides.
        for (MyTouchListener listener : myTouchListeners) {
            if (listener != null) {
                vpFragmentContainer.setScroll(listener.onTouchEvent(ev));
            }
        }
        // The event is still dispatched normally afterwards; listeners only toggle paging and
        // never consume it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Implementations return whether the pager may scroll for the given event.
     */
    public interface MyTouchListener {
        boolean onTouchEvent(MotionEvent ev);
    }
    //----------------------------滑动监听接口相关结束----------------------------------

    @Override
    public void onUiEvent(UiEvent uiEvent) {
        super.onUiEvent(uiEvent);
        // Only Event_go_shop_cart_page is handled; it selects index 1, the CONTACT value, whose
        // page is MainContactsListFragment.
        switch (uiEvent.event) {
            case "Event_go_shop_cart_page":
                tabGroupView.setSelected(1);
                break;
        }
    }

    /** Compares dotted versions number by number, so 1.10 is newer than 1.9; what is no digit counts as 0. */
    private static int compareVersion(String a, String b) {
        // Splits on literal dots; the shorter array is compared as if padded with empty segments.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Prefixing "0" keeps stripped or missing segments parseable, e.g. "2b" becomes "02"
            // and "" becomes "0"; a digit run too large for a long makes parseLong throw
            // NumberFormatException.
            long d = Long.parseLong("0" + (i < x.length ? x[i] : "").replaceAll("\\D", ""))
                    - Long.parseLong("0" + (i < y.length ? y[i] : "").replaceAll("\\D", ""));
            // The first unequal segment decides, so 2.0 against 1.99 returns 1 at the first
            // segment without looking further.
            if (d != 0) return Long.signum(d);
        }
        // Reached only when all segments match, so 1.2 and 1.2.0 compare equal.
        return 0;
    }

    private String getVersion() {
        // 获取packagemanager的实例
        try {
            PackageManager packageManager = getPackageManager();
            // 读取当前应用的包信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // String.valueOf turns a null versionName into the text "null", which compareVersion
            // then reads as 0.
            return String.valueOf(packInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result makes compareVersion treat the installed version as 0, so any server
        // version with a non-zero segment brings up the update dialog.
        return "";
    }
}
