/*
 * Sets the subclass's layout as content in onCreate, right after the superclass call, so its views
 * exist once a subclass's super.onCreate returns.
 */
package com.branelin.sdk.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 弹框样式的Activity（主题在manifest中设置），子类通过getLayoutId提供布局
 */
public abstract class BaseMaskActivity extends Activity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
