/*
 * The last initialize call wins.
 */
package org.chromium.base;
/** Chromium 运行时的替身（stand-in）：只记下初始化时的 application。 */

import android.app.Application;

public class ApplicationStatus {
    public static Application application;

    public static void initialize(Application application) {
        ApplicationStatus.application = application;
    }
}
