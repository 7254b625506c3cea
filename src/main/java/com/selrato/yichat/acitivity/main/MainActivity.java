package com.selrato.yichat.acitivity.main;

import android.os.Bundle;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import androidx.fragment.app.Fragment;

import com.selrato.yichat.acitivity.main.task.TaskFragment;
import com.selrato.yichat.acitivity.main.tiktok.BaseTikTokFragment;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

/** The main screen of the video part: the video feed and the tasks. */
public class MainActivity extends BaseActivity {

    private final Fragment[] tabs = {new BaseTikTokFragment(), new TaskFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video);
        // both tabs stay added; switching hides one and shows the other, which tells them
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main_content, tabs[0]).hide(tabs[0])
                .add(R.id.fl_main_content, tabs[1]).hide(tabs[1])
                .commitNow();
        findViewById(R.id.tv_tab_video).setOnClickListener(v -> show(0));
        findViewById(R.id.tv_tab_task).setOnClickListener(v -> show(1));
        // shown once the tabs have their views, so the video tab starts playing and counting down
        findViewById(R.id.fl_main_content).post(() -> show(0));
    }

    private void show(int index) {
        getSupportFragmentManager().beginTransaction().hide(tabs[1 - index]).show(tabs[index]).commitNow();
    }

    /** This device's IPv4 address on its network, or 127.0.0.1 when it has none. */
    public static String getHostIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no network interfaces to read
        }
        return "127.0.0.1";
    }
}
