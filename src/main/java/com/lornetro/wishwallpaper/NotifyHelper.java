/*
 * One shared Observable that wraps an action and optional data in a NotifyEvent and delivers it to
 * the observers registered at that moment.
 */
package com.lornetro.wishwallpaper;

import java.util.Observable;

/** Passes app-wide events (an action and its data) to the observers. */
public class NotifyHelper extends Observable {

    private static final NotifyHelper INSTANCE = new NotifyHelper();

    public static NotifyHelper getInstance() {
        return INSTANCE;
    }

    public void notifyObservers(String action) {
        notifyObservers(action, null);
    }

    public void notifyObservers(String action, Object data) {
        // Observable's notifyObservers sends nothing unless the changed flag is set, and it clears
        // the flag after sending.
        setChanged();
        notifyObservers(new NotifyEvent(action, data));
    }

    public static class NotifyEvent {
        public final String action;
        public final Object data;

        NotifyEvent(String action, Object data) {
            this.action = action;
            this.data = data;
        }
    }
}
