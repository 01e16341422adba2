/*
 * Lazily created singleton that forwards requests to one RequestQueue2; the Context given to
 * getInstance is not kept.
 */
package com.common.net;

import android.content.Context;

public class  RequestManager {
    private static RequestManager instance;


    /**
     * The initializer calls getQueue, so the queue already exists when construction ends.
     */
    private RequestQueue2 queue = getQueue();

    private RequestManager(Context context) {

    }

    public static synchronized RequestManager getInstance(Context context) {
        if (null == instance)
            instance = new RequestManager(context);

        return instance;
    }


    public <T> void add(com.common.net.ApiRequest<T> request) {
        getQueue().add(request);
    }

    public RequestQueue2 getQueue() {
        if (null == queue)
            queue = new RequestQueue2();
        return queue;
    }


}
