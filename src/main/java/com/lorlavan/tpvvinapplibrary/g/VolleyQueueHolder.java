/*
 * Builds and keeps a started Volley RequestQueue that uses a disk cache in the app's cache
 * directory and a BasicNetwork over CustomHttpStack. The constructor stores the context in a
 * static field before calling getQueue, which reads it. The queue is created once per instance and
 * reused afterwards.
 */
package com.lorlavan.tpvvinapplibrary.g;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

public final class VolleyQueueHolder {

    public static VolleyQueueHolder instance = null;
    public RequestQueue queue;
    public static DiskBasedCache cache;
    public static BasicNetwork network;
    public static Context context;

    public VolleyQueueHolder(Context ctx) {
        context = ctx;
        queue = getQueue();
    }


    public final RequestQueue getQueue() {
        if (queue == null) {
            // The cap is 1024 × 1024 = 1,048,576 bytes.
            cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024); // 1MB cap
            network = new BasicNetwork(new CustomHttpStack());
            queue = new RequestQueue(cache, network);
            // start launches the queue's dispatcher threads; requests added before it would never
            // run.
            queue.start();

        }
        return queue;
    }
}
