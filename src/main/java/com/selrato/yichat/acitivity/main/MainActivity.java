package com.selrato.yichat.acitivity.main;

import android.os.Bundle;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import androidx.fragment.app.Fragment;

import com.selrato.yichat.acitivity.main.task.TaskFragment;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

/** The main screen of the video part: the video feed and the tasks. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video);
        findViewById(R.id.tv_tab_task).setOnClickListener(v -> show(new TaskFragment()));
        if (savedInstanceState == null) {
            show(new TaskFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, fragment).commitNow();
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
