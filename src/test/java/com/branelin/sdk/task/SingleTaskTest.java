/*
 * Tests the task runners, which take a task class and start info and report one TaskResult to a
 * FinishListner. EchoTask answers several times inside onStart to show that only the first answer
 * is delivered. HeldTask parks its callback helper in the static started list, so the test decides
 * when it finishes. The listener records each result and the looper it ran on. waitFor polls while
 * idling the main looper, because results only arrive once that looper runs.
 */
package com.branelin.sdk.task;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleTaskTest {
    /**
     * Static because HeldTask instances are made by the runner from the class and cannot reach the
     * test object. A copy-on-write list is used because onStart may add to it from another thread
     * than the test's.
     */
    static final List<BaseTask<BaseTaskStartInfo, String>.CallbackHelper> started = new CopyOnWriteArrayList<>();
    /**
     * Filled by the listener and read by the test, possibly from different threads.
     */
    final List<TaskResult<String>> results = new CopyOnWriteArrayList<>();
    final List<Looper> loopers = new CopyOnWriteArrayList<>();

    /** Finishes at once, answering three times. */
    public static class EchoTask extends BaseTask<BaseTaskStartInfo, String> {
        public String getTaskName() {
            return "echo";
        }

        /**
         * The test expects only "done" to reach the listener. The second succeed and the
         * fail(null) that follow must be ignored.
         */
        protected void onStart(BaseTaskStartInfo info, CallbackHelper callbackHelper) {
            callbackHelper.succeed("done");
            callbackHelper.succeed("again");
            callbackHelper.fail(null);
        }
    }

    /** Finishes when the test says so. */
    public static class HeldTask extends SingleTask<BaseTaskStartInfo, String> {
        public String getTaskName() {
            return "held";
        }

        protected void onStart(BaseTaskStartInfo info, CallbackHelper callbackHelper) {
            started.add(callbackHelper);
        }
    }

    private BaseTask.FinishListner<String> listener() {
        return new BaseTask.FinishListner<String>() {
            @Override
            public void onFinish(TaskResult<String> result) {
                loopers.add(Looper.myLooper());
                results.add(result);
            }
        };
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 5000 ms in 10 ms steps, idling the main looper each time so posted
        // callbacks run. It does not fail on timeout; the assertions that follow do.
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pause and idle after the condition holds, so that a late duplicate delivery
        // would show up before results are counted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runTaskDeliversTheFirstResultOnceOnTheMainThread() throws Exception {
        BaseTask.runTask(EchoTask.class, new BaseTaskStartInfo(RuntimeEnvironment.getApplication()), listener());
        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertEquals("done", results.get(0).getMessage());
        // The listener ran on the main looper even though the task answered elsewhere.
        assertSame(Looper.getMainLooper(), loopers.get(0));
    }

    @Test
    public void oneTaskPerTagQueuesTheNextAndTimesOutAWaitingCall() throws Exception {
        BaseTaskStartInfo info = new BaseTaskStartInfo(RuntimeEnvironment.getApplication());
        started.clear();
        // The third argument is 0 here. With 0 the second call stays queued until the first
        // finishes, while the call with 100 below ends on its own.
        SingleTask.runTask(HeldTask.class, info, 0, listener());
        waitFor(() -> started.size() == 1);
        SingleTask.runTask(HeldTask.class, info, 0, listener());
        SingleTask.runTask(HeldTask.class, info, 100, listener());

        waitFor(() -> !results.isEmpty());
        // With the first HeldTask still held, only one task has started, and the single result is
        // the timed-out third call with error code 3.
        assertEquals(1, started.size());
        assertEquals(1, results.size());
        assertEquals(3, results.get(0).getError().getCode());

        // Finishing the first task starts the queued second one. The results then arrive in start
        // order, "first" then "second", after the earlier timeout.
        started.get(0).succeed("first");
        waitFor(() -> started.size() == 2);
        started.get(1).succeed("second");
        waitFor(() -> results.size() == 3);
        assertEquals(2, started.size());
        assertEquals("first", results.get(1).getMessage());
        assertEquals("second", results.get(2).getMessage());
        assertTrue(results.get(2).isSuccess());
    }
}
