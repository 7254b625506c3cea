/*
 * An activity with no members of its own beyond what BaseActivity gives.
 */
package com.selrato.yichat.acitivity.main.fanli.mixuan;

import cn.rongcloud.im.ui.BaseActivity;

public class MiXuanApplyListActivity extends BaseActivity {

}
