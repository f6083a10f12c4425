/*
 * Feeds made-up ActivityRecognitionResults into DetectedActivityReceiver's PendingIntent and
 * checks what reaches Dart, read back from the "MethodChannel" log that the shown MethodChannel
 * writes for each invokeMethod. Each result is expected to send at most one call.
 */
package com.example.master_repo.detectedactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.master_repo.MainActivity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DetectedActivityReceiverTest {
    /**
     * Matches that log's form: channel name, method name, then the arguments.
     */
    private static final String SENT = "com.example.master_repo/activity_recognition getActivityRecognitionForAndroid ";

    /**
     * The activity is launched before each test so the channel exists when results arrive.
     */
    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void reportsDetectedActivityToDart() throws Exception {
        detect(new DetectedActivity(DetectedActivity.WALKING, 80), new DetectedActivity(DetectedActivity.STILL, 10));
        // WALKING at 80 gives code 7 and label Walking; STILL at 10 adds nothing.
        assertEquals(List.of(SENT + "{activity=7, type=Walking}"), sent());
    }

    @Test
    public void dropsLowConfidenceAndUnsupportedTypes() throws Exception {
        detect(new DetectedActivity(DetectedActivity.RUNNING, 30), new DetectedActivity(DetectedActivity.STILL, 31));
        detect(new DetectedActivity(DetectedActivity.ON_BICYCLE, 90), new DetectedActivity(DetectedActivity.UNKNOWN, 80),
                new DetectedActivity(DetectedActivity.IN_VEHICLE, 50));
        detect(new DetectedActivity(DetectedActivity.WALKING, 30), new DetectedActivity(DetectedActivity.ON_BICYCLE, 70));
        // Expected: the first call reports STILL at 31 over RUNNING at 30; the second skips
        // ON_BICYCLE and UNKNOWN and reports IN_VEHICLE at 50; the third, with WALKING at 30 and
        // ON_BICYCLE, reports nothing.
        assertEquals(List.of(SENT + "{activity=3, type=Still}", SENT + "{activity=0, type=Vehicle}"), sent());
    }

    // Play services delivers a result by filling it into the receiver's PendingIntent.
    private static void detect(final DetectedActivity... activities) throws PendingIntent.CanceledException {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent result = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(
                new ActivityRecognitionResult(Arrays.asList(activities), 1000L, 1000L), result,
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        // send merges the result's extras into the PendingIntent's own intent before delivering
        // it.
        DetectedActivityReceiver.companion.getPendingIntent(context).send(context, 0, result);
        // The delivery runs on the main looper, so it is idled before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> sent() {
        return ShadowLog.getLogsForTag("MethodChannel").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }
}
