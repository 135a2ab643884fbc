/*
 * No-op ActivityTracker, used when the game is given a null tracker.
 */
package com.miritor.kacenky;

public class FakeActivityTracker implements ActivityTracker {

    @Override
    public void sendEvent(String category, String action, String label, Long value) {

    }

    @Override
    public void sendView(String viewName) {

    }

}
