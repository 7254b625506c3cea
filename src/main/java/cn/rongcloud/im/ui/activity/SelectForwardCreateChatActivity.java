/*
 * Reuses the group-creation member picker unchanged, except that the title bar shows the
 * select-group-member string after the parent's setup.
 */
package cn.rongcloud.im.ui.activity;

import android.os.Bundle;

import cn.rongcloud.im.R;

public class SelectForwardCreateChatActivity extends SelectCreateGroupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(getString(R.string.seal_select_group_member));
    }
}
