package com.miritor.kacenky;

/**
 * This is platform dependent interface offering small set of methods to track
 * UI event in tracking service.
 * <p>
 * It should be initialized before application start in correct way for concrete
 * platform.
 * <p>
 * It should be initialized as non-null, {@link FakeActivityTracker} can be used
 * in unit tests. {@link KacenkyGdxGame} will do this for you if you provide
 * null.
 */
public interface ActivityTracker {

    /**
     * Shared category and action names, so every tracker implementation reports UI events under
     * the same keys.
     */
    String CATEGORY_UI_ACTION = "ui_action";
    String ACTION_BUTTON_PRESS = "button_press";
    String ACTION_LINK_USED = "link_used";
    String ACTION_GAME_FINISHED = "game_finished";

    void sendView(String viewName);

    /**
     * Value is a boxed Long, so callers can pass null when an event has no number.
     */
    void sendEvent(String category, String action, String label, Long value);

}
