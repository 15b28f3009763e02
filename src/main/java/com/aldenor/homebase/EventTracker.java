/*
 * Collects tracking events into one static EventMessage shared by all instances and static
 * callers. Each batch is stamped with DeviceInfo and a session id, then posted as JSON through
 * BackgroundSoundService. The static send methods add one event and post at once with an empty
 * session id. SessionListener callbacks queue events under a lazily created session id and post
 * when 25 accumulate, or on pause, resume or destroy. Pause and destroy clear the session id, so
 * the next tracked event starts a new session. TrackerCallback supplies the context and receives
 * shell events and the paused flag.
 */
package com.aldenor.homebase;

import android.content.Context;

import com.aldenor.homebase.api.EventEndpoints;
import com.aldenor.homebase.controllers.BackgroundSoundService;
import com.aldenor.homebase.data.events.EventItem;
import com.aldenor.homebase.data.events.EventMessage;
import com.aldenor.homebase.data.events.EventPayload;
import com.aldenor.homebase.shell.ShellEvent;
import com.aldenor.homebase.ui.SessionListener;

import java.util.UUID;

public class EventTracker implements SessionListener {

    /**
     * Null between sends; recreated by the next enqueue.
     */
    private static EventMessage pendingEvents;
    private final TrackerCallback callback;
    /**
     * Null until the first tracked event, and reset to null by flushPending.
     */
    private String sessionId;

    public EventTracker(TrackerCallback callback) {
        this.callback = callback;
    }

    private static EventItem newEvent(int eventCode, EventPayload eventPayload) {
        return new EventItem(eventCode, eventPayload);
    }

    public static void sendSessionStart(Context context) {
        enqueue(context, newEventOfType(1), "", true);
    }

    /**
     * Because the buffer is shared, a static send also posts any events a session had queued,
     * stamped with the empty session id.
     */
    private static synchronized void enqueue(Context context, EventItem event, String sessionId, boolean flush) {
        if (pendingEvents == null) {
            pendingEvents = new EventMessage();
        }

        if (event != null) {
            pendingEvents.add(event);
        }

        // Session events pass flush false, so they collect until 25 are queued, e.g. 24 queued
        // plus one more tracked event posts all 25.
        if (flush || pendingEvents.size() >= 25) {
            DeviceInfo.populateDeviceInfo(context, pendingEvents);
            // An empty string for static sends, a UUID-based id for session events.
            pendingEvents.put("sessionIdStr", sessionId);
            BackgroundSoundService.sendEvent(context, EventEndpoints.getEventUrl(), pendingEvents.toJsonObject().toString());
            pendingEvents = null;
        }
    }

    public static void sendMessage(Context context, String message) {
        enqueue(context, newEvent(25, new EventPayload(message)), "", true);
    }

    public static void sendKeyValue(Context context, String key, String value) {
        enqueue(context, newEvent(125, new EventPayload(key, value)), "", true);
    }

    public static void sendFlag(Context context, boolean eulaResponse) {
        enqueue(context, newEvent(23, new EventPayload(eulaResponse)), "", true);
    }

    private void track(EventItem event) {
        enqueue(callback.getContext(), event, getOrCreateSessionId(), false);
    }

    public static void sendOpened(Context context) {
        enqueue(context, newEventOfType(22), "", true);
    }

    private static EventItem newEventOfType(int eventType) {
        return new EventItem(eventType, new EventPayload());
    }

    public static void sendClosed(Context context) {
        enqueue(context, newEventOfType(18), "", true);
    }

    private String getOrCreateSessionId() {
        if (sessionId == null) {
            // A random UUID with the current milliseconds appended after a hyphen.
            sessionId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
        }
        return sessionId;
    }

    public static void sendDismissed(Context context) {
        enqueue(context, newEventOfType(19), "", true);
    }

    private synchronized void flushPending() {
        if (pendingEvents != null) {
            // A buffer that exists but is empty is not posted.
            if (pendingEvents.size() > 0) {
                enqueue(callback.getContext(), null, getOrCreateSessionId(), true);
            }
        }
        // The session id is cleared even when nothing was sent, so the session ends either way.
        sessionId = null;
    }

    public static void sendForeground(Context context) {
        enqueue(context, newEventOfType(126), "", true);
    }

    public static void sendBackground(Context context) {
        enqueue(context, newEventOfType(127), "", true);
    }

    public static void sendResume(Context context) {
        enqueue(context, newEventOfType(128), "", true);
    }

    @Override
    public void onResume() {
        // The flush ends the earlier session; the resume event is sent at once under the new one.
        flushPending();
        // flush true posts the resume event at once instead of waiting for 25.
        enqueue(callback.getContext(), newEventOfType(14), getOrCreateSessionId(), true);
        callback.setPaused(false);
    }

    @Override
    public void onCategoryViewed(int category) {
        track(newEvent(130, new EventPayload(category)));
    }

    @Override
    public void onGestureDetected(int gestureType, int detail) {
        track(newEvent(132, new EventPayload(gestureType, detail)));
    }

    @Override
    public void onShellEvent(ShellEvent event) {
        track(newEvent(129, new EventPayload(event.getCode())));
        // The event is tracked before the callback handles it.
        callback.handleEvent(event);
    }

    @Override
    public void onScreenState(boolean screenOn, int state) {
        // One of two event codes is chosen by screenOn, and the state goes in the payload.
        track(newEvent(screenOn ? 135 : 134, new EventPayload(state)));
    }

    @Override
    public void onPause() {
        // The pause event is queued first so the flush that follows posts it under the session it
        // closes.
        track(newEventOfType(15));
        flushPending();
        callback.setPaused(true);
    }

    @Override
    public void onUnlockAttempt(int detail) {
        track(newEvent(131, new EventPayload(detail)));
    }

    @Override
    public void onUnlockDetail(int value, int detail) {
        track(newEvent(133, new EventPayload(value, detail)));
    }

    @Override
    public void onDestroy() {
        flushPending();
    }
}
