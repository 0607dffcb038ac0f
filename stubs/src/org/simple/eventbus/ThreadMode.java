/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: the thread a
 * @Subscriber method is called on. The app only uses MAIN.
 */
package org.simple.eventbus;

public enum ThreadMode {
    /** The subscriber runs on the main (UI) thread, whichever thread posted. */
    MAIN
}
