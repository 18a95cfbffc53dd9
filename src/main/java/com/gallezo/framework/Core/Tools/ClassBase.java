/*
 * Holds one static application context shared by every subclass; it is null until
 * AppActivity.onCreate calls setContext.
 */
package com.gallezo.framework.Core.Tools;

import android.content.Context;

/**
 * 框架类的基类，持有启动时传入的application context
 */
public class ClassBase {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
