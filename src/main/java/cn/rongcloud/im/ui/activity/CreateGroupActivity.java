/*
 * Takes a group name and posts it, with the member ids passed in the "id_list" extra, to the
 * create endpoint. On success it updates the IM kit's cached name for the new group, opens the
 * group conversation titled with that name, and closes itself. A blank name stops before any
 * request is sent. A non-zero code shows the server's message and keeps the screen open.
 */
package cn.rongcloud.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

import cn.rongcloud.im.R;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

/** Names a group of the members in "id_list", creates it on the server and opens its chat. */
public class CreateGroupActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        setTitle("创建群组");
        EditText etName = findViewById(R.id.et_group_name);
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            // Checked after trimming, so a name made only of spaces also counts as empty.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入群名称", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject();
            json.put("name", name);
            // Null when the caller passed no list; it goes into the JSON as given.
            json.put("members", getIntent().getStringArrayListExtra("id_list"));
            ApiUtis.getInstance().postJSON(json, "https://api.example:8080/api/group/create", new ApiUtis.HttpCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    runOnUiThread(() -> {
                        if (!"0".equals(jsonObject.getString("code"))) {
                            Toast.makeText(CreateGroupActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("title", name);
                        String groupId = jsonObject.getJSONObject("data").getString("groupId");
                        // Caches the group name under the new id before routing; the same name
                        // also goes to the conversation in the "title" bundle.
                        RongUserInfoManager.getInstance().refreshName(Conversation.ConversationType.GROUP, groupId, name);
                        RouteUtils.routeToConversationActivity(CreateGroupActivity.this, Conversation.ConversationType.GROUP, groupId, bundle);
                        // finish removes this form from the back stack, so going back from the
                        // conversation skips it.
                        finish();
                    });
                }

                @Override
                public void onFailure(int errorCode) {
                    runOnUiThread(() -> Toast.makeText(CreateGroupActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show());
                }
            });
        });
    }
}
