package com.galbevel.kendatirecn.tools.http;

/**
 * Callbacks of HttpClient.post, all on the main thread: start() before the request, then
 * onSuccess or onFailure, then end().
 */
public interface IDataCallListener {
    void start();

    void onSuccess(String data);

    void onFailure(String error);

    void end();
}
