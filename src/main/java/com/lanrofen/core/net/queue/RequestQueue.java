/*
 * Eagerly created singleton around a single-thread executor: submit returns at once and the
 * requests run in submission order.
 */
package com.lanrofen.core.net.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs requests one by one on one background (daemon) thread. */
public final class RequestQueue {

	private static final RequestQueue instance = new RequestQueue();

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "appwiz-requests");
			// A daemon thread, so a pending request does not keep the JVM from exiting.
			t.setDaemon(true);
			return t;
		}
	});

	private RequestQueue() {
	}

	public static RequestQueue getInstance() {
		return instance;
	}

	public void submit(Runnable request) {
		executor.execute(request);
	}
}
