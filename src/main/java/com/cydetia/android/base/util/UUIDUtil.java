/*
 * Produces a random UUID as text in the standard hyphenated form.
 */
package com.cydetia.android.base.util;

import java.util.UUID;

/**
 * UUID 工具
 */
public class UUIDUtil {

    public static String LongUUID() {
        return UUID.randomUUID().toString();
    }
}
