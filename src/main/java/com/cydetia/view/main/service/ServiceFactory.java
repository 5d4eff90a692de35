/*
 * Creates a new PersonService bound to the given context on each call.
 */
package com.cydetia.view.main.service;

import android.content.Context;

/**
 * 服务工厂
 */
public class ServiceFactory {

    public static PersonService getPersonService(Context context) {
        return new PersonService(context);
    }
}
