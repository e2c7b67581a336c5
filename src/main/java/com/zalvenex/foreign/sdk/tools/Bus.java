/*
 * A process-wide publish/subscribe hub keyed by message name. register appends a subscriber to
 * that name's list, unregister removes one occurrence of it, and post calls the subscribers in
 * registration order; a subscriber registered twice is called twice.
 */
package com.zalvenex.foreign.sdk.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers a posted object to each subscriber of its message name, on the posting thread.
 */
public class Bus {
    public interface ISubscriber {
        void onSubscribe(Object obj);
    }

    private static Bus instance;
    private final Map<String, List<ISubscriber>> subscribers = new HashMap<>();

    public static Bus getInstance() {
        if (instance == null) {
            instance = new Bus();
        }
        return instance;
    }

    public void register(String name, ISubscriber subscriber) {
        if (!subscribers.containsKey(name)) {
            subscribers.put(name, new ArrayList<ISubscriber>());
        }
        subscribers.get(name).add(subscriber);
    }

    public void unregister(String name, ISubscriber subscriber) {
        if (subscribers.containsKey(name)) {
            subscribers.get(name).remove(subscriber);
        }
    }

    public void post(String name, Object obj) {
        if (subscribers.containsKey(name)) {
            // Looping over a copy lets a subscriber register or unregister during delivery without
            // a ConcurrentModificationException; such changes apply from the next post.
            for (ISubscriber subscriber : new ArrayList<>(subscribers.get(name))) {
                subscriber.onSubscribe(obj);
            }
        }
    }
}
