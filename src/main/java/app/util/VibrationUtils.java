/*
 * Starts and stops the device vibrator. On Android O and later, vibrate uses a one-shot effect
 * with a strength; before that, it uses the plain duration call. cancelVibration stops whatever is
 * running.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationUtils {

    /**
     * Vibrates for the given time; an amplitude outside 1..255 uses the device's default strength.
     */
    public static void vibrate(Context context, long milliseconds, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // With no vibrator service or no vibrator hardware, the call returns quietly.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Amplitude 0 or 300 becomes DEFAULT_AMPLITUDE, while 128 passes through.
            // createOneShot accepts only 1..255 or that default.
            int strength = amplitude >= 1 && amplitude <= 255 ? amplitude : VibrationEffect.DEFAULT_AMPLITUDE;
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, strength));
        } else {
            // There is no strength before O, so the amplitude is dropped.
            vibrator.vibrate(milliseconds);
        }
    }

    public static void cancelVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
