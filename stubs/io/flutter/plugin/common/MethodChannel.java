// Stand-in for Flutter's engine (not in any registry here): invokeMethod stands for the Dart side
// receiving the call, and logs the channel, the method and the arguments under the tag
// "MethodChannel" so that a run shows what Dart would get.
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel {
    private final String name;

    /**
     * The messenger is ignored; Flutter's channel sends through it.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        Log.d("MethodChannel", name + " " + method + " " + arguments);
    }
}
