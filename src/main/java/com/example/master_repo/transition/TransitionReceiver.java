/*
 * Relays activity-transition broadcasts to an optional callback. onReceive extracts the transition
 * events, and dispatchTransitionEvents keeps only enter events. Each one is converted with
 * ActivityType.Companion.fromActivityType and passed to the listener set through
 * setTransitionListener. The Companion's PendingIntent is what subscriptions use to deliver these
 * broadcasts.
 */
package com.example.master_repo.transition;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.activity.transition.model.ActivityType;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class TransitionReceiver extends BroadcastReceiver {
    public static final Companion companion = new Companion();
    /**
     * Null until setTransitionListener is called; while it is null, entered events are dropped
     * without error.
     */
    private Function1<? super ActivityType, Unit> transitionListener;

    public final Function1<ActivityType, Unit> getTransitionListener() {
        return (Function1<ActivityType, Unit>) this.transitionListener;
    }

    public final void setTransitionListener(Function1<? super ActivityType, Unit> listener) {
        this.transitionListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a transition result, or whose extraction returns null, are ignored.
        if (ActivityTransitionResult.hasResult(intent)) {
            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
            if (result != null) {
                List<ActivityTransitionEvent> events = result.getTransitionEvents();
                dispatchTransitionEvents(events);
            }
        }
    }

    // Passes each entered activity to the listener.
    private final void dispatchTransitionEvents(List<? extends ActivityTransitionEvent> events) {
        ArrayList<ActivityTransitionEvent> enteredEvents = new ArrayList<>();
        for (ActivityTransitionEvent event : events) {
            // Exit events are discarded, so a walking-exit plus still-enter pair produces one
            // callback, for still.
            if (event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                enteredEvents.add(event);
            }
        }
        for (ActivityTransitionEvent event : enteredEvents) {
            // Events are delivered in list order, one invoke each, and the null check runs for
            // every event.
            Function1<ActivityType, Unit> listener = getTransitionListener();
            if (listener != null) {
                listener.invoke(ActivityType.Companion.fromActivityType(event.getActivityType()));
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final PendingIntent getPendingIntent(Context context) {
            // Request code 200 keeps this separate from the activity-recognition intent's 100. The
            // intent carries only an action rather than naming this class, so it reaches whichever
            // receiver is registered for that action.
            return PendingIntent.getBroadcast(context, 200, new Intent("com.example.shuttleDriverApp_transitions_receiver_action"), PendingIntent.FLAG_MUTABLE);
        }
    }
}
