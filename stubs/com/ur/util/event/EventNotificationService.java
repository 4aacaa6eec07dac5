// Stand-in for the maker's com.ur.util.event library: a static registry of listeners by type.
package com.ur.util.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventNotificationService {
    private static final Map<Class<?>, List<Object>> LISTENERS = new ConcurrentHashMap<Class<?>, List<Object>>();

    public static <L> void register(Class<?> scope, Class<L> type, L listener) {
        LISTENERS.computeIfAbsent(type, key -> new CopyOnWriteArrayList<Object>()).add(listener);
    }

    public static <L> void notify(Class<L> type, NotificationStrategy<L> strategy) {
        for (Object each : LISTENERS.getOrDefault(type, List.of())) {
            strategy.notify(type.cast(each));
        }
    }
}
