/*
 * Base for tasks that take a BaseTaskStartInfo and report one TaskResult. start optionally logs a
 * task-start event, then hands the start info and a CallbackHelper to the subclass's onStart
 * through ThreadUtils.runOnMainThread. The subclass finishes by calling succeed or fail on that
 * helper, which wraps the outcome in a TaskResult and passes it to the listener once. runTask
 * builds an instance by reflection and starts it.
 */
package com.branelin.sdk.task;

import com.base.IPublic;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.config.SDKConfigManager;

import java.util.HashMap;

import util.ThreadUtils;

/**
 * 任务封装，注意使用泛型来限定传入和回调的数据格式
 * StartInfo为启动任务时传入的参数
 * FinishMessage为任务结束时回调给使用者的参数
 */
public abstract class BaseTask<StartInfo extends BaseTaskStartInfo, FinishMessage> implements IPublic {
    public interface FinishListner<FinishMessage> {
        void onFinish(TaskResult<FinishMessage> result);
    }

    /**
     * The listener parameter is raw, which is what lets SingleTask pass a TagReleaseListener. It
     * may be null, in which case CallbackHelper drops the result.
     */
    public void start(StartInfo info, final FinishListner listener) {
        if (this.getTaskName() != null) {
            // Logged only when getTaskName is non-null; info must then be non-null, since its
            // context is read for the distributor value.
            BranelinSDKEvents.logSDKInfo("SDK_taskStart", new HashMap() {{
                put("distributor", SDKConfigManager.getValue(SDKConfigManager.ConfigName.KEY_DISTRIBUTOR, info.getContext()));
                put("taskName", BaseTask.this.getTaskName());
            }}, new BranelinSDKModuleInfo("sdk", "task"));
        }
        //在主线程调用onStart
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onStart(info, new CallbackHelper(listener));
            }
        });
    }

    /**
     * 通过类型新建Task实例并启动
     */
    public static <StartInfo extends BaseTaskStartInfo,
            FinishMessage,
            Task extends BaseTask<StartInfo, FinishMessage>> void runTask(Class<Task> classTask, StartInfo info, FinishListner<FinishMessage> listener) {
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the stack
            // trace is printed and the listener is never called.
            classTask.newInstance().start(info, listener);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 子类需要提供一个名字，用于标识行为
     */
    public abstract String getTaskName();

    /**
     * 子类继承该方法，注意StartInfo对应了该方法所在的类
     *
     * @param startInfo
     * @param callbackHelper 参考{@link CallbackHelper},保证只回调一次
     */
    protected abstract void onStart(final StartInfo startInfo, final CallbackHelper callbackHelper);


    /**
     * 在主线程回调结果，并保证只回调一次
     */
    public class CallbackHelper {
        FinishListner<FinishMessage> listener = null;

        public CallbackHelper(FinishListner<FinishMessage> listener) {
            this.listener = listener;
        }

        public void succeed(FinishMessage finishMessage) {
            TaskResult<FinishMessage> result = new TaskResult<>(finishMessage);
            deliver(result);
        }

        public void fail(BranelinSDKError branelinSDKError) {
            TaskResult<FinishMessage> result = new TaskResult<>(branelinSDKError);
            deliver(result);
        }

        private void deliver(final TaskResult<FinishMessage> result) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFinish(result);
                    }
                    // Clearing the listener after the first delivery makes later succeed or fail
                    // calls on this helper do nothing.
                    listener = null;
                }
            });
        }
    }
}
