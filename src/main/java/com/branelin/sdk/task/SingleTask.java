/*
 * Lets only one task per tag run at once, where the tag defaults to the task's class. start either
 * claims a free tag and runs the task with a TagReleaseListener, or, when the tag is busy, queues
 * the call in callInfos, optionally with a timeout. When a task finishes, the listener frees its
 * tag and posts it to a lazily started HandlerThread, whose handler takes the oldest queued call
 * for that tag and starts it again through runTask. The running-tag list also serves as the lock
 * for callInfos and for creating the thread.
 */
package com.branelin.sdk.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.branelin.core.info.BranelinSDKError;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 单任务控制：同一标签的任务同一时间只运行一个，其余调用排队等待
 */
public abstract class SingleTask<StartInfo extends BaseTaskStartInfo, FinishMessage> extends BaseTask<StartInfo, FinishMessage> {
    /**
     * Tags currently running; this list is the shared monitor for all the static state below.
     */
    static List<Class<? extends SingleTask>> singleTaskTagRunningList = new ArrayList<Class<? extends SingleTask>>();
    static LinkedList<CallInfo> callInfos = new LinkedList<>();
    static volatile Handler looperHandler = null;
    static volatile HandlerThread handlerThread = null;
    /**
     * Timeout for a queued call in milliseconds; 0 means the call waits in the queue with no
     * timeout.
     */
    long waitTime = 0;

    @SuppressWarnings("unchecked")
    protected Class<? extends SingleTask> getSingleTag() {
        return this.getClass();
    }

    @Override
    public void start(StartInfo info, final FinishListner listener) {
        CallInfo callInfo = null;
        TagReleaseListener releaseListener = null;
        synchronized (singleTaskTagRunningList) {
            if (singleTaskTagRunningList.contains(getSingleTag())) {
                // The call is queued with its own class, so the right task type is rebuilt when it
                // is dequeued.
                callInfo = new CallInfo(getSingleTag(), this.getClass(), info, listener);
                callInfos.add(callInfo);
            } else {
                releaseListener = new TagReleaseListener(getSingleTag(), listener);
                singleTaskTagRunningList.add(getSingleTag());
            }
        }
        if (releaseListener != null) {
            super.start(info, releaseListener);
        } else if (callInfo != null && waitTime > 0) {
            final CallInfo thisCall = callInfo;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //检查超时和回掉，超时和回调只回一个
                    boolean willCallBack = false;
                    // The handler and this thread both remove the call under the same lock, so
                    // whichever removes it first owns it: either the call is restarted or it gets
                    // the timeout error, never both.
                    synchronized (singleTaskTagRunningList) {
                        for (CallInfo c : callInfos) {
                            if (c == thisCall) {
                                willCallBack = true;
                                break;
                            }
                        }
                        if (willCallBack) {
                            callInfos.remove(thisCall);
                        }
                    }
                    //超时错误回调
                    if (willCallBack) {
                        // The error uses code 3, message SingleTaskTimeOut and domain
                        // SDKErrorDomainSDKClient. It goes through a fresh CallbackHelper, so it
                        // is delivered like any other failure.
                        new CallbackHelper(thisCall.getListener()).fail(BranelinSDKError.newBuilder(3).setMessage("SingleTaskTimeOut").setDomain("SDKErrorDomainSDKClient").build());
                    }
                }
            }).start();

        }
    }

    private static void checkNext(Class<? extends SingleTask> classTag) {
        // The thread is created under the lock, and a new one is made if none exists yet or the
        // previous one has died.
        if (handlerThread == null || !handlerThread.isAlive()) {
            synchronized (singleTaskTagRunningList) {
                if (handlerThread == null || !handlerThread.isAlive()) {
                    HandlerThread thread = new HandlerThread("SingleTaskThread");
                    thread.start();
                    looperHandler = new Handler(thread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 0) {
                                CallInfo callInfo = null;
                                synchronized (singleTaskTagRunningList) {
                                    for (CallInfo c : callInfos) {
                                        // Queue order is FIFO per tag: the first matching entry
                                        // from the head is the oldest call.
                                        if (c.getSingleTag() == msg.obj) {
                                            callInfo = c;
                                            break;
                                        }
                                    }
                                    if (callInfo != null) {
                                        callInfos.remove(callInfo);
                                    }
                                }
                                if (callInfo != null) {
                                    // This is BaseTask.runTask, so a new instance runs start
                                    // again. It claims the freed tag if the tag is still free, and
                                    // otherwise it is queued once more.
                                    runTask(callInfo.getTaskClass(), callInfo.getInfo(), callInfo.getListener());
                                }
                            }
                        }
                    };
                    // Published after its handler, so a caller that sees it alive outside the lock
                    // also sees looperHandler set.
                    handlerThread = thread;
                }
            }
        }
        if (classTag != null) {
            // A null tag only makes sure the thread exists, with nothing posted.
            looperHandler.sendMessage(looperHandler.obtainMessage(0, classTag));
        }
    }

    protected SingleTask setWaitTime(long millis) {
        this.waitTime = millis;
        return this;
    }

    public static <StartInfo extends BaseTaskStartInfo,
            FinishMessage,
            Task extends SingleTask<StartInfo, FinishMessage>> void runTask(Class<Task> classTask, StartInfo info, long waitTime, FinishListner<FinishMessage> listener) {
        try {
            classTask.newInstance().setWaitTime(waitTime).start(info, listener);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    static class TagReleaseListener implements FinishListner {
        FinishListner listener = null;
        Class<? extends SingleTask> tag = null;

        public TagReleaseListener(Class<? extends SingleTask> tag, FinishListner listener) {
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        public void onFinish(TaskResult result) {
            synchronized (singleTaskTagRunningList) {
                // The tag is freed and the next call is scheduled before the caller's listener
                // runs.
                singleTaskTagRunningList.remove(tag);
            }
            checkNext(tag);
            if (listener != null) {
                listener.onFinish(result);
            }
        }
    }

    private static class CallInfo {
        Class<? extends SingleTask> singleTag = null;
        Class<? extends SingleTask> taskClass = null;
        BaseTaskStartInfo info;
        FinishListner listener;

        public CallInfo(Class<? extends SingleTask> singleTag, Class<? extends SingleTask> taskClass, BaseTaskStartInfo info, FinishListner listener) {
            this.singleTag = singleTag;
            this.taskClass = taskClass;
            this.info = info;
            this.listener = listener;
        }

        public Class<? extends SingleTask> getTaskClass() {
            return taskClass;
        }

        public BaseTaskStartInfo getInfo() {
            return info;
        }

        public FinishListner getListener() {
            return listener;
        }

        public Class<? extends SingleTask> getSingleTag() {
            return singleTag;
        }
    }
}
