/*
 * Stand-in for the cn.hardy.bus tag bus (a third-party library that cannot be had): the registry
 * of subscribers by tag, shared with Bus. Events reach their subscribers on the main looper; a
 * subscriber that fails on an event is told through onError.
 */
package cn.hardy.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();
    private final Map<String, List<Subscriber>> subscribers = new LinkedHashMap<>();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(String tag, Subscriber<T> subscriber) {
        List<Subscriber> list = subscribers.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(tag, list);
        }
        list.add(subscriber);
    }

    public synchronized void unregister(Subscriber subscriber) {
        for (List<Subscriber> list : subscribers.values()) {
            list.remove(subscriber);
        }
    }

    public synchronized void unregisterTag(String tag) {
        subscribers.remove(tag);
    }

    @SuppressWarnings("unchecked")
    void dispatch(final BusEvent event) {
        final List<Subscriber> targets;
        synchronized (this) {
            List<Subscriber> list = subscribers.get(event.getTag());
            targets = list == null ? new ArrayList<Subscriber>() : new ArrayList<>(list);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Subscriber subscriber : targets) {
                    try {
                        subscriber.onEvent(event);
                    } catch (RuntimeException e) {
                        subscriber.onError(new BusException(e));
                    }
                }
            }
        });
    }
}
