// Stand-in for the maker's com.ur.util.event library: what to tell each listener.
package com.ur.util.event;

public interface NotificationStrategy<L> {
    void notify(L listener);
}
