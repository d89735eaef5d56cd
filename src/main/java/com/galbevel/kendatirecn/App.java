package com.galbevel.kendatirecn;

import android.app.Application;

public class App extends Application {
    /**
     * The API server's address. It points at this machine, where the stand-in server from stubs/
     * answers; tests point it at their own server.
     */
    public static String API_SIMPLE = "http://127.0.0.1:8080/";
    public static String API_HOSTNAME = API_SIMPLE;
}
