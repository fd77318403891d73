/*
 * A process-wide publish/subscribe hub reached through getDefault. Subscribers sit in a
 * copy-on-write list and are matched by reflection on every delivery: each post scans every
 * subscriber's public methods for an @Subscribe method with one parameter that accepts the event.
 * latestEvents keeps one event per exact runtime class and replaces the previous one, and register
 * replays all of them, but only to sticky methods.
 */
package eventbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. post() hands an event to every registered subscriber method whose argument
 * type it fits, and keeps it as the latest of its type, which a sticky subscriber receives at once
 * when it registers later. An object with no subscriber method may register. A subscriber's
 * exception is logged, never thrown to the poster.
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();
    /**
     * post iterates a snapshot of this list. A subscriber that unregisters while receiving, as
     * PlayerView does on "destroy", does not disturb the loop, and the remaining subscribers still
     * get the event.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> latestEvents = new ConcurrentHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // Registering the same object a second time adds nothing, but it still replays the sticky
        // events.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
        for (Object event : latestEvents.values()) {
            deliver(subscriber, event, true);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        // Events are keyed by exact class, so posting the String "ended" replaces the previous
        // String. A null event fails here with a NullPointerException.
        latestEvents.put(event.getClass(), event);
        for (Object subscriber : subscribers) {
            deliver(subscriber, event, false);
        }
    }

    private void deliver(Object subscriber, Object event, boolean stickyOnly) {
        // getMethods lists only public methods, inherited ones included, so a non-public
        // @Subscribe method is never called.
        for (Method method : subscriber.getClass().getMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || (stickyOnly && !subscribe.sticky()) || method.getParameterCount() != 1
                    || !method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "subscriber " + method + " failed on " + event, e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "subscriber " + method + " not reachable", e);
            }
        }
    }
}
