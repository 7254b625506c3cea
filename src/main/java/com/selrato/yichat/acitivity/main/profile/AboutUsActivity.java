/*
 * Shows the app's version name and opens two policy pages in WebViewActivity. All row taps go
 * through one onClick that branches on the view id. Version data is read from PackageManager for
 * this app's own package name. Any lookup failure falls back to a default value instead of
 * throwing.
 */
package com.selrato.yichat.acitivity.main.profile;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

import com.selrato.yichat.acitivity.main.WebViewActivity;

public class AboutUsActivity extends TitleBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        getTitleBar().setTitle("关于我们");
        // Each of these rows routes its taps to this activity's onClick, which picks the action by
        // view id.
        findViewById(R.id.rl_temp3).setOnClickListener(this);
        findViewById(R.id.rl_temp2).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_version)).setText(getVersion());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_temp2:
                // WebViewActivity gets the page to load from the "url" extra and the heading text
                // from the "title" extra.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url","http://web.example/st_user.html").putExtra("title","用户协议"));
                break;
            case R.id.rl_temp3:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url","http://web.example/st_service.html").putExtra("title","服务政策"));
                break;
        }


    }

    /**
     * get the current version code of client
     */
    public int getVersionCode() {
        // Flags value 0 asks for the basic PackageInfo only. Any exception is printed, and the
        // method returns 0 in place of a version code.
        try {
            PackageManager  packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * get the current version name of client
     */
    public String getVersion() {
        // String.valueOf turns a null versionName into the text "null" rather than passing null to
        // the TextView. On failure an empty string is shown.
        try {
            PackageManager  packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            return String.valueOf(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
