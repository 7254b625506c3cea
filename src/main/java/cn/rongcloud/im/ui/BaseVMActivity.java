package cn.rongcloud.im.ui;

import android.os.Bundle;

/** A screen built from its layout in three steps: views, listeners, data; it receives {@link UiEvent}s. */
public abstract class BaseVMActivity extends BaseActivity implements UiEvent.Receiver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        UiEvent.register(this);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        UiEvent.unregister(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void setListener();

    public abstract void initData();

    @Override
    public void onUiEvent(UiEvent uiEvent) {
    }
}
