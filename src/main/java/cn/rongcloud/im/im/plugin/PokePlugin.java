/*
 * Adds a poke entry to the chat panel with an icon and a title. A tap only shows a short toast
 * naming the conversation's target id. It starts no activity, so onActivityResult has nothing to
 * handle.
 */
package cn.rongcloud.im.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.rongcloud.im.R;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/** The poke entry of the chat panel: pokes the other side of the conversation. */
public class PokePlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.zf_im_plugin_icon_poke);
    }

    @Override
    public String obtainTitle(Context context) {
        return "戳一下";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // The target id comes from the extension: the user or group that the open conversation is
        // with.
        Toast.makeText(currentFragment.getContext(), "戳了一下 " + extension.getTargetId(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
