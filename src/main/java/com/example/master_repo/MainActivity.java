/*
 * Wires the app's Android side whenever Flutter configures an engine: it makes the channel to
 * Dart, starts the ActivityReceiver service, registers a TransitionReceiver that logs each
 * reported activity's name under "TransitionReceiver", and then asks for transition updates. The
 * channel is static and read through companion.getChannel(), so every configuration replaces it
 * for the whole process.
 */
package com.example.master_repo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.example.master_repo.detectedactivity.ActivityReceiver;
import com.example.master_repo.transition.TransitionReceiver;
import com.example.master_repo.transition.TransitionUpdatesKt;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

/**
 * The Flutter activity Android starts: it opens the channel to Dart, starts activity updates and
 * subscribes to activity transitions.
 */
public final class MainActivity extends FlutterActivity {
    public static final Companion companion = new Companion();
    private static final String CHANNEL = "com.example.master_repo/activity_recognition";
    private static final String TRANSITIONS_ACTION = "com.example.shuttleDriverApp_transitions_receiver_action";
    /**
     * Null until the first configuration; the static field keeps the latest channel after its
     * activity is gone.
     */
    private static MethodChannel channel;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        channel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);
        startService(new Intent(this, ActivityReceiver.class));

        final TransitionReceiver transitionReceiver = new TransitionReceiver();
        // The listener returns Kotlin's Unit, so the Java lambda returns Unit.INSTANCE.
        transitionReceiver.setTransitionListener(activityType -> {
            Log.d("TransitionReceiver", activityType.name());
            return Unit.INSTANCE;
        });
        // Play services sends the transitions broadcast, so the receiver must be exported.
        final IntentFilter filter = new IntentFilter(TRANSITIONS_ACTION);
        // RECEIVER_EXPORTED exists from TIRAMISU on; earlier versions use the form without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(transitionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(transitionReceiver, filter);
        }
        // Requested only after registration, so the receiver exists before any result is
        // broadcast.
        TransitionUpdatesKt.requestActivityTransitionUpdates(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public final MethodChannel getChannel() {
            return MainActivity.channel;
        }
    }
}
