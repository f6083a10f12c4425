// Stand-in for Flutter's engine (not in any registry here): the messenger a MethodChannel is made on.
package io.flutter.plugin.common;

/**
 * Declares none of Flutter's messaging methods.
 */
public interface BinaryMessenger {
}
