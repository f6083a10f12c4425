/*
 * Delivers one ActivityTransitionResult of five events through TransitionReceiver's PendingIntent,
 * after MainActivity has registered a receiver whose listener logs each activity's name under
 * "TransitionReceiver". It then checks that only ENTER events come through, in event order.
 */
package com.example.master_repo.transition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.master_repo.MainActivity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TransitionReceiverTest {
    @Test
    public void forwardsEnteredActivitiesInOrder() throws Exception {
        // Launching the activity registers the receiver whose listener writes the log read below.
        Robolectric.buildActivity(MainActivity.class).setup();
        final Context context = RuntimeEnvironment.getApplication();
        final Intent result = new Intent();
        // Events alternate between exit and enter, with times 1 to 5; the two exits, of STILL and
        // WALKING, are expected to be dropped.
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityTransitionResult(List.of(
                new ActivityTransitionEvent(DetectedActivity.STILL, ActivityTransition.ACTIVITY_TRANSITION_EXIT, 1L),
                new ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 2L),
                new ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_EXIT, 3L),
                new ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 4L),
                new ActivityTransitionEvent(6, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 5L))),
                result, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        // Play services delivers the result by filling it into the subscription's PendingIntent.
        TransitionReceiver.companion.getPendingIntent(context).send(context, 0, result);
        // The broadcast is handled on the main looper, so it is idled before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The event with raw code 6 is expected to come out as UNKNOWN, after WALKING and
        // IN_VEHICLE.
        assertEquals(List.of("WALKING", "IN_VEHICLE", "UNKNOWN"), ShadowLog.getLogsForTag("TransitionReceiver")
                .stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
