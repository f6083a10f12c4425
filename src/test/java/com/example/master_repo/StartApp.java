/*
 * Runs the app's start-up once for a person to watch rather than to check: MainActivity is
 * launched, the service it asked for is created and started, its foreground notification is
 * printed, and pending callbacks are let run.
 */
package com.example.master_repo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import com.example.master_repo.detectedactivity.ActivityReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowService;

/**
 * The start: launches MainActivity the way Android does, under Robolectric, and prints the log.
 * Run it with `mvn -B test -Dtest=StartApp`; `mvn -B test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        // Sends every Log call to standard output, so the run shows each step.
        ShadowLog.stream = System.out;
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Android creates the service that MainActivity started and shows its notification.
        final ShadowService service = shadowOf(Robolectric.buildService(ActivityReceiver.class,
                shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get());
        // Prints, for example, "Foreground 100: Recogination is using your location.", the values
        // ActivityReceiverTest expects.
        System.out.println("Foreground " + service.getLastForegroundNotificationId() + ": "
                + service.getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
        // Play services answers on its own thread; its listeners then run on the main looper.
        Thread.sleep(500);
        // Nothing is asserted, so the run passes whatever the callbacks log.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
