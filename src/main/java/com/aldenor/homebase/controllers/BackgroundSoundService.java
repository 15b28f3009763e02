/*
 * Posts JSON bodies to a URL on the IntentService worker thread. The static helpers pack a URL and
 * its bodies into an intent and start the service, whose class is given by a lock screen shell
 * name. onHandleIntent then POSTs each body in turn.
 */
package com.aldenor.homebase.controllers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.aldenor.homebase.api.EventEndpoints;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Sends event bodies to the events back end on its worker thread.
 */
public class BackgroundSoundService extends IntentService {

    public BackgroundSoundService() {
        super("BackgroundSoundService");
    }

    public static void sendEvent(Context context, String url, String json) {
        // Targets the com.aldenor.lockScreen.service name rather than this class directly.
        Intent intent = new Intent().setClassName(context, "com.aldenor.lockScreen.service.BackgroundSoundService");
        intent.putExtra("url", url);
        intent.putExtra("bodies", new String[] {json});
        context.startService(intent);
    }

    /**
     * One request whose body is the messages as a JSON array.
     */
    public static void sendEvents(Context context, String[] messages) {
        // All messages go in one body; for example, messages {"a", "b"} post ["a","b"].
        sendEvent(context, EventEndpoints.getEventUrl(), new JSONArray(Arrays.asList(messages)).toString());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        // Each body is a separate POST. A failed one is logged and the loop moves on to the next
        // body.
        for (String body : intent.getStringArrayExtra("bodies")) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // Reading the response code makes the request complete before disconnect.
                Log.d("HomeBaseSDK", "Event sent: HTTP " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                Log.e("HomeBaseSDK", "Event not sent: " + e);
            }
        }
    }
}
