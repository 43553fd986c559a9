package com.branelin.core;

import com.branelin.core.info.BranelinSDKError;

/**
 * Gets either the data asked for or an error.
 */
public interface BranelinSDKCallback<T> {
    void success(T data);

    void failure(BranelinSDKError error);
}
