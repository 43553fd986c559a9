/*
 * Carries the Context given at construction. It cannot be replaced afterwards, and a null is
 * stored as is.
 */
package com.branelin.sdk.task;

import android.content.Context;

import com.base.IPublic;

/**
 * 启动任务时传入的参数，至少带有Context
 */
public class BaseTaskStartInfo implements IPublic {
    private final Context context;

    public BaseTaskStartInfo(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
