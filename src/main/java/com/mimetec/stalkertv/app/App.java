package com.mimetec.stalkertv.app;

import android.app.Application;

/**
 * The application object; code without a context of its own reaches the app through getInstance().
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
