/*
 * Repeated keys overwrite; values is never cleared.
 */
package org.xwalk.core;
/** Crosswalk 网页运行时的替身（stand-in）：只记下设置的值。 */

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {
    public static final Map<String, Boolean> values = new HashMap<String, Boolean>();

    public static void setValue(String key, boolean enabled) {
        values.put(key, enabled);
    }
}
