/*
 * Base for search screens. It sets the shared search layout and calls search with the trimmed text
 * after every edit of the box. Subclasses can find their views in activity_seal_search once
 * super.onCreate returns.
 */
package cn.rongcloud.im.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.rongcloud.im.R;

/** A search screen: what is typed in the search box goes to {@link #search}; results go in fl_content_fragment. */
public abstract class SealSearchBaseActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_search);
        setTitle("搜索");
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, deletions included. Because the text is trimmed, "a " and
                // "a" give the same search.
                search(s.toString().trim());
            }
        });
    }

    public abstract void search(String query);
}
