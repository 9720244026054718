/*
 * Applies a requested screen orientation to an activity. The int overload passes through
 * landscape, portrait and their sensor variants, and maps every other value to unspecified. The
 * string overload accepts the decimal text of an orientation constant, the form in which Settings
 * stores it. It converts that text to an int and delegates to the int overload.
 */
package com.games.aLines;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationHelper {
    public static void SetScreenOrientation (Activity activity, int orient) {
        switch (orient) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static void SetScreenOrientation (Activity activity, String str) {
        int orient = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // Matching uses the exact text of each constant's number. Only unspecified, sensor
        // portrait, landscape and portrait are recognized here, so any other string, including the
        // sensor-landscape number, ends as unspecified.
        if(String.valueOf(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).contentEquals(str))
            orient = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        else if(String.valueOf(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT).contentEquals(str))
            orient = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        else if(String.valueOf(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).contentEquals(str))
            orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        else if(String.valueOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).contentEquals(str))
            orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        SetScreenOrientation(activity, orient);
    }
}
