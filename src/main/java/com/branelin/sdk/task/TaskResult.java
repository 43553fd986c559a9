/*
 * Holds the outcome of a task as either a message or an error. isError and isSuccess both test
 * only whether error is non-null, so a success carrying a null message still counts as success.
 */
package com.branelin.sdk.task;

import com.branelin.core.info.BranelinSDKError;

public class TaskResult<FinishMessage> {
    FinishMessage message = null;
    BranelinSDKError error = null;

    public TaskResult(BranelinSDKError error) {
        this.error = error;
    }

    public TaskResult(FinishMessage message) {
        this.message = message;
    }

    public boolean isError() {
        return error != null;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public FinishMessage getMessage() {
        return message;
    }

    public BranelinSDKError getError() {
        return error;
    }
}
