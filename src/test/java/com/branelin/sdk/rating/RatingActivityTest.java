/*
 * Drives RatingActivity the way a game would. showIfSuitable is called on a plain Activity, the
 * activity is built from the intent it started, and its buttons are clicked by view id. The static
 * enableRating flag is shared by all tests, so setUp turns it back on before each one. The tests
 * pin down when the dialog may be asked again: after feedback is sent or the store really opens it
 * may not, while cancelling or a store that cannot be resolved keeps it askable.
 */
package com.branelin.sdk.rating;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.base.log.JMData;
import com.base.log.config.JMConfiguration;
import com.branelin.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity game;

    @Before
    public void setUp() {
        // A test below switches the static flag off, so it is reset here to stop one test leaking
        // into the next.
        RatingActivity.enableRating = true;
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RatingActivity openFromGame() {
        // Asserts the call succeeds and that it started RatingActivity. The activity is then built
        // from that same intent, so it receives whatever extras showIfSuitable put there.
        assertTrue(RatingActivity.showIfSuitable(game));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RatingActivity.class, started).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showIfSuitableNeedsEnabledRatingAndAnActivity() {
        RatingActivity.enableRating = false;
        // With rating disabled it refuses. It also refuses when given the Application instead of
        // an Activity.
        assertFalse(RatingActivity.showIfSuitable(game));
        RatingActivity.enableRating = true;
        assertFalse(RatingActivity.showIfSuitable(app));
        openFromGame();
    }

    @Test
    public void feedbackModeChecksTheTextThenSendsItAndMarksItDone() {
        // JMData is set up so the feedback upload event is written to the log under the JMData
        // tag, where the test reads it back.
        JMData.init(app, JMConfiguration.init("appkey", "salt"));
        RatingActivity dialog = openFromGame();
        // The dialog opens in ask mode: the ask text is visible and the rating bar is hidden.
        assertTrue(shown(dialog, R.id.tv_asktorate_content));
        assertFalse(shown(dialog, R.id.branelin_play_dialog_ask_rate_rating_bar));

        // The feedback button swaps in the rating bar and submit button and hides the rate button.
        // Back restores ask mode, and the test then enters feedback mode again.
        click(dialog, R.id.branelin_play_bt_ask_rate_feedback);
        assertTrue(shown(dialog, R.id.branelin_play_dialog_ask_rate_rating_bar));
        assertTrue(shown(dialog, R.id.bt_asktorate_feedback_submit));
        assertFalse(shown(dialog, R.id.bt_asktorate_torate));
        click(dialog, R.id.bt_asktorate_feedback_back);
        assertTrue(shown(dialog, R.id.bt_asktorate_torate));
        click(dialog, R.id.branelin_play_bt_ask_rate_feedback);

        EditText input = dialog.findViewById(R.id.branelin_play_dialog_ask_rate_et_feedback);
        // new char[201] is all '\0', so the replace gives 201 'a' characters, which is refused
        // with the "more than" tip.
        input.setText(new String(new char[201]).replace('\0', 'a'));
        click(dialog, R.id.bt_asktorate_feedback_submit);
        assertEquals(dialog.getString(R.string.branelin_play_dialog_rate_tip_more_than), ShadowToast.getTextOfLatestToast());
        // Whitespace only counts as no input and gets the "input message" tip. Neither refusal
        // closes the dialog.
        input.setText("   ");
        click(dialog, R.id.bt_asktorate_feedback_submit);
        assertEquals(dialog.getString(R.string.branelin_play_dialog_rate_tip_input_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        // The event must contain "feedback=too hard", so the leading space is gone before sending.
        // The dialog then closes and showIfSuitable refuses from now on.
        input.setText(" too hard ");
        click(dialog, R.id.bt_asktorate_feedback_submit);
        assertEquals(dialog.getString(R.string.branelin_play_dialog_rate_tip_sent_suc), ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("JMData");
        // The last JMData log line is taken as the upload event just sent.
        String sent = events.get(events.size() - 1).msg;
        assertTrue(sent, sent.startsWith("event SDK_feedbackInfo_upload {") && sent.contains("feedback=too hard"));
        assertTrue(dialog.isFinishing());
        assertFalse(RatingActivity.showIfSuitable(game));
    }

    @Test
    public void cancelKeepsItAskable() {
        RatingActivity dialog = openFromGame();
        // Cancel closes the dialog, but openFromGame asserting success afterwards shows it stays
        // askable.
        click(dialog, R.id.bt_asktorate_feedback_cancel);
        assertTrue(dialog.isFinishing());
        openFromGame();
    }

    @Test
    public void rateIsDoneOnlyWhenTheStoreOpens() {
        RatingActivity dialog = openFromGame();
        // No activity resolves the store intent yet, so the dialog closes without opening anything
        // and the next openFromGame still succeeds.
        click(dialog, R.id.bt_asktorate_torate);
        assertTrue(dialog.isFinishing());
        dialog = openFromGame();

        // Registers a resolvable store intent for the market URI with this package name,
        // restricted to the store's package.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()))
                .setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        click(dialog, R.id.bt_asktorate_torate);
        // Now the click starts an activity carrying the market URI, and only after that does
        // showIfSuitable refuse.
        assertEquals(market.getData(), shadowOf(dialog).getNextStartedActivity().getData());
        assertFalse(RatingActivity.showIfSuitable(game));
    }
}
