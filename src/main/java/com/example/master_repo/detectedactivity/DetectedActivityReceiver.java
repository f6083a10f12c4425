/*
 * Turns activity-recognition broadcasts into a single report. onReceive pulls the probable
 * activities out of the intent, and handleActivities keeps the listed types whose confidence is
 * over 30. It then sends the first survivor's type code and label through MainActivity's channel.
 * The nested Companion builds the PendingIntent that addresses this receiver, so results requested
 * with it come back here. No state is kept between broadcasts.
 */
package com.example.master_repo.detectedactivity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.master_repo.MainActivity;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DetectedActivityReceiver extends BroadcastReceiver {
    public static final Companion companion = new Companion();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts without a recognition result are ignored, and a null extraction is skipped
        // too, so handleActivities only ever sees a real list.
        if (ActivityRecognitionResult.hasResult(intent)) {
            final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            if (result != null) {
                final List<DetectedActivity> activities = result.getProbableActivities();
                handleActivities(activities, context);
            }
        }
    }

    // Reports the first supported activity with a confidence above 30.
    private final void handleActivities(final List<? extends DetectedActivity> activities, final Context context) {
        final List<DetectedActivity> supportedActivities = new ArrayList<DetectedActivity>();

        for (final DetectedActivity activity : activities) {
            // Only the types named below pass, and the order of the probable activities list
            // is kept.
            if (activity.getType() == DetectedActivity.STILL ||
                    activity.getType() == DetectedActivity.WALKING ||
                    activity.getType() == DetectedActivity.RUNNING ||
                    activity.getType() == DetectedActivity.TILTING ||
                    activity.getType() == DetectedActivity.ON_FOOT ||
                    activity.getType() == DetectedActivity.IN_VEHICLE) {
                supportedActivities.add(activity);
            }
        }

        final List<DetectedActivity> confidentActivities = new ArrayList<DetectedActivity>();

        for (final DetectedActivity activity : supportedActivities) {
            // The test is strictly greater than 30, so an activity at exactly 30 is dropped. Both
            // filters keep list order, so [STILL 30, WALKING 45] reports WALKING.
            if (activity.getConfidence() > 30) confidentActivities.add(activity);
        }

        // When nothing passes either filter, this broadcast produces no log line and no channel
        // call.
        if (!confidentActivities.isEmpty())
        {
            Log.e("Pass Activity", String.valueOf(confidentActivities.get(0).getType()));
            final Map<String, String> map = new HashMap<>();
            // "activity" carries the raw integer type as text, and "type" adds a label chosen by
            // comparing that text. For example, type 7 gives {"activity":"7","type":"Walking"}.
            map.put("activity", String.valueOf(confidentActivities.get(0).getType()));
            if (Intrinsics.areEqual(String.valueOf(confidentActivities.get(0).getType()), "0")) {
                map.put("type", "Vehicle");
            } else if (Intrinsics.areEqual(String.valueOf(confidentActivities.get(0).getType()), "1")) {
                map.put("type", "On Bicycle");
            } else if (Intrinsics.areEqual(String.valueOf(confidentActivities.get(0).getType()), "2")) {
                map.put("type", "On Foot");
            } else if (Intrinsics.areEqual(String.valueOf(confidentActivities.get(0).getType()), "3")) {
                map.put("type", "Still");
            } else if (Intrinsics.areEqual(String.valueOf(confidentActivities.get(0).getType()), "4")) {
                map.put("type", "UnKnown");
            } else if (Intrinsics.areEqual(String.valueOf(confidentActivities.get(0).getType()), "5")) {
                map.put("type", "Tilting");
            } else if (Intrinsics.areEqual(String.valueOf(confidentActivities.get(0).getType()), "7")) {
                map.put("type", "Walking");
            } else if (Intrinsics.areEqual(String.valueOf(confidentActivities.get(0).getType()), "8")) {
                map.put("type", "Running");
            }
            // Sent on every qualifying broadcast, even when the reported type matches the one sent
            // before.
            MainActivity.companion.getChannel().invokeMethod("getActivityRecognitionForAndroid", map);
        }

    }

    public static final class Companion {

        private Companion() {

        }

        /**
         * Request code 100 and an explicit intent naming this class tie the broadcast to this
         * receiver. FLAG_MUTABLE lets the sender add the result extras that onReceive checks with
         * hasResult.
         */
        public final PendingIntent getPendingIntent(final Context context) {
            return PendingIntent.getBroadcast(
                    context,
                    100,
                    new Intent(context, DetectedActivityReceiver.class),
                    PendingIntent.FLAG_MUTABLE
            );
        }
    }
}
