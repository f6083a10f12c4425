/*
 * Launches MainActivity through Robolectric's full lifecycle and checks what
 * configureFlutterEngine leaves: a new channel, a started ActivityReceiver service, one
 * TransitionReceiver on the transitions action, and one logged request outcome.
 */
package com.example.master_repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.master_repo.detectedactivity.ActivityReceiver;
import com.example.master_repo.transition.TransitionReceiver;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startOpensChannelStartsServiceAndRegistersTransitionReceiver() {
        // Read first so assertNotSame proves setup made a new channel even if the static field
        // already held one.
        final MethodChannel before = MainActivity.companion.getChannel();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(MainActivity.companion.getChannel());
        assertNotSame(before, MainActivity.companion.getChannel());
        assertEquals(ActivityReceiver.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Only TransitionReceiver instances are kept, so other receivers the app registers don't
        // change the count.
        final List<ShadowApplication.Wrapper> receivers = shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() instanceof TransitionReceiver)
                .collect(Collectors.toList());
        assertEquals(1, receivers.size());
        // The action is private in MainActivity, so this literal must change with it.
        assertEquals("com.example.shuttleDriverApp_transitions_receiver_action",
                receivers.get(0).getIntentFilter().getAction(0));
    }

    @Test
    public void startRequestsTransitionUpdatesAndLogsTheOutcome() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper so
        // callbacks posted there run, until a log appears.
        for (int i = 0; i < 100 && transitionUpdateLogs().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one entry is expected, the failure message; a success message or a second entry
        // fails the test.
        assertEquals(List.of("Activity transition updates request failed"), transitionUpdateLogs());
    }

    private static List<String> transitionUpdateLogs() {
        return ShadowLog.getLogsForTag("TransitionUpdate").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }
}
