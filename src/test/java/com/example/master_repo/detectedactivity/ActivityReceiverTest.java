/*
 * Runs ActivityReceiver as a started service and checks its foreground notification. It then
 * destroys the service and checks that foreground stops and that the updates request and removal
 * are each logged under "ActivityUpdate", in that order.
 */
package com.example.master_repo.detectedactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowService;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ActivityReceiverTest {
    @Test
    public void runsInForegroundAndRequestsThenRemovesUpdates() throws InterruptedException {
        // startCommand(0, 1) passes no flags and start id 1; by its return the notification is
        // already posted.
        final ServiceController<ActivityReceiver> controller =
                Robolectric.buildService(ActivityReceiver.class).create().startCommand(0, 1);
        final ShadowService service = shadowOf(controller.get());
        final Notification notification = service.getLastForegroundNotification();
        assertEquals(100, service.getLastForegroundNotificationId());
        assertEquals("some_channel_id", notification.getChannelId());
        assertEquals("Recogination is using your location.",
                shadowOf(notification).getContentTitle().toString());
        // The notification's tap target must open an activity.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());

        controller.destroy();
        assertTrue(service.isForegroundStopped());
        // Waits for the removal message, which comes last; the request message is logged before
        // it.
        waitForPlayServices("Activity updates removal failed");
        assertEquals(List.of("Activity updates request failed", "Activity updates removal failed"),
                messages());
    }

    private static List<String> messages() {
        return ShadowLog.getLogsForTag("ActivityUpdate").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }

    /**
     * Gives up silently after 100 polls of 20 ms, leaving the assertion to report a missing
     * message.
     */
    private static void waitForPlayServices(final String last) throws InterruptedException {
        for (int i = 0; i < 100 && !messages().contains(last); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
