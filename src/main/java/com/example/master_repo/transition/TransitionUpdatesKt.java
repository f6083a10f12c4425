package com.example.master_repo.transition;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.Task;
import com.netquall.shuttleDriverApp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes to activity transitions and logs whether the subscription request succeeded or
 * failed.
 */
public final class TransitionUpdatesKt {
    /**
     * A new list is built on each call. It holds an enter and an exit transition for still,
     * walking, running and in-vehicle, eight entries in all.
     */
    private static final List<ActivityTransition> buildTransitions() {

        final List<ActivityTransition> transitions = new ArrayList<>();

//      Create transition for still state when you enter it
        final ActivityTransition stillEnter = new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.STILL)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build();

        // Entries are added in enter-then-exit pairs, and each type/transition pair appears only
        // once.
        transitions.add(stillEnter);

//      Create transition for still state when you exit from it
        final ActivityTransition stillExit = new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.STILL)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build();

        transitions.add(stillExit);

//      Create transition for walking state when you enter it. Similar for exit.
        final ActivityTransition walkingEnter = new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.WALKING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build();

        transitions.add(walkingEnter);

        final ActivityTransition walkingExit = new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.WALKING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build();

        transitions.add(walkingExit);

//      Create transition for running state etc.
        final ActivityTransition runningEnter = new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.RUNNING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build();

        transitions.add(runningEnter);

        final ActivityTransition runningExit = new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.RUNNING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build();

        transitions.add(runningExit);

        final ActivityTransition vehicleEnter = new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build();

        transitions.add(vehicleEnter);

        final ActivityTransition vehicleExit = new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build();

        transitions.add(vehicleExit);

        return transitions;
    }

    /**
     * The Activity supplies the context for the client, the PendingIntent and the log strings.
     * This returns immediately, and the outcome arrives later through the task listeners.
     */
    public static final void requestActivityTransitionUpdates(final Activity activity) {
        // The request wraps the full list, so removing an entry above stops events for that pair.
        final ActivityTransitionRequest request = new ActivityTransitionRequest(buildTransitions());

//      Subscribe to activity transitions, delivered through the receiver's pending intent
        final Task<Void> task = (new ActivityRecognitionClient(
                activity)).requestActivityTransitionUpdates(request,
                TransitionReceiver.companion.getPendingIntent(activity));

//      On success of task (subscribing to activity transition) call onTransitionSuccess()
        task.addOnSuccessListener(v -> onTransitionSuccess(activity, v));

//      On failure of task (subscribing to activity transition) call onTransitionFailure()
        task.addOnFailureListener(e -> onTransitionFailure(activity, e));
    }

    /**
     * This only logs a message. The Activity is used just to read the string, and the Void result
     * carries no data.
     */
    private static final void onTransitionSuccess(final Activity activity,
            final Void it) {
        Log.d("TransitionUpdate",
                activity.getString(R.string.transition_update_request_success));
    }

    /**
     * Only a fixed message is written; the exception is neither logged nor rethrown.
     */
    private static final void onTransitionFailure(final Activity activity,
            final Exception it) {
        // Both outcomes use the debug level and the same tag, so one log filter on
        // "TransitionUpdate" shows either one.
        Log.d("TransitionUpdate",
                activity.getString(R.string.transition_update_request_failed));
    }
}
