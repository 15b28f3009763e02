/*
 * Buffers raw event strings in one shared static list and hands them to
 * BackgroundSoundService.sendEvents. A send happens once ten are queued or when a flush is
 * requested, and after each send the list starts empty.
 */
package com.aldenor.homebase;

import android.content.Context;

import com.aldenor.homebase.controllers.BackgroundSoundService;

import java.util.ArrayList;

public class EventBatch {

    /**
     * The tenth added event triggers a send.
     */
    private final static int EVENTS_PER_BATCH = 10;

    private static ArrayList<String> pending;

    public static void flush(Context context) {
        // A null list means nothing has been queued since the last send, so no empty batch goes
        // out.
        if (pending != null) {
            addAndMaybeFlush(context, null, true);
        }
    }

    public static void add(Context context, String eventMessage) {
        addAndMaybeFlush(context, eventMessage, false);
    }

    public static void addAndMaybeFlush(Context context, String eventMessage, boolean flush) {
        if (pending == null) {
            pending = new ArrayList<String>();
        }

        // A null message adds nothing and only runs the size and flush check.
        if (eventMessage != null) {
            pending.add(eventMessage);
        }

        if ((pending.size() >= EVENTS_PER_BATCH) || flush) {
            String[] messages = pending.toArray(new String[pending.size()]);
            BackgroundSoundService.sendEvents(context, messages);
            // Dropping the list starts the next batch; the next call recreates it.
            pending = null;
        }
    }
}
