/* Stand-in for the IM SDK (io.rong.imkit), which can't be had here: a tab of the emoticon panel. */
package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.LiveData;

public interface IEmoticonTab {
    Drawable obtainTabDrawable(Context context);

    View obtainTabPager(Context context, android.view.ViewGroup parent);

    void onTableSelected(int position);

    LiveData<String> getEditInfo();
}
