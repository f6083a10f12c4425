/*
 * Names Play services' DetectedActivity codes, each constant keeping its integer in type, so a
 * code from a detection or transition event can be turned back into a constant.
 */
package com.activity.transition.model

import com.google.android.gms.location.DetectedActivity

/**
 * The activities Play services detects, one value for each DetectedActivity type.
 */
enum class ActivityType(val type: Int) {
    IN_VEHICLE(DetectedActivity.IN_VEHICLE),
    ON_BICYCLE(DetectedActivity.ON_BICYCLE),
    ON_FOOT(DetectedActivity.ON_FOOT),
    STILL(DetectedActivity.STILL),
    UNKNOWN(DetectedActivity.UNKNOWN),
    TILTING(DetectedActivity.TILTING),
    WALKING(DetectedActivity.WALKING),
    RUNNING(DetectedActivity.RUNNING);

    /**
     * The lookup scans the constants in declaration order.
     */
    companion object {
        // A type with no value here, such as one a later Play services adds, maps to UNKNOWN.
        fun fromActivityType(type: Int): ActivityType = values().firstOrNull { it.type == type } ?: UNKNOWN
    }
}
