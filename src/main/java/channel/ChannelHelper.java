package channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.soldelia.mine.App;

/**
 * Keeps the app's distribution channel, which market links carry.
 */
public class ChannelHelper {

    public static void initChannel(Context context, String channel) {
        App.channel = channel;
    }

    /**
     * Hides the channel's view, tagged with the channel name, when the activity shows one.
     */
    public static void hideChannel(Activity activity, String channel) {
        View channelView = activity.getWindow().getDecorView().findViewWithTag(channel);
        if (channelView != null) {
            channelView.setVisibility(View.GONE);
        }
    }
}
