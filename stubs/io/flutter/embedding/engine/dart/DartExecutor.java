// Stand-in for Flutter's engine (not in any registry here): the Dart side's messenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Sends nothing, unlike Flutter's.
 */
public class DartExecutor implements BinaryMessenger {
}
