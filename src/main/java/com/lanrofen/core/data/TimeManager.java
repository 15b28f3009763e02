/*
 * AnalyticsService uses it in two steps: schedule collects task ids and start posts each id as a
 * delayed message on the main looper. handleMessage turns a fired message into a startService
 * intent, and release drops every pending message.
 */
package com.lanrofen.core.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrofen.api.AnalyticsService;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Task ids: 1 = config (ACTION_SERVICE_CONFIG), 0 = install access point. Each started task is one
 * delayed message whose what is its id.
 */
public class TimeManager implements Handler.Callback {

	/**
	 * Six hours, the delay for task 1.
	 */
	public static final long CONFIG_INTERVAL = 6 * 60 * 60 * 1000L;
	/**
	 * One minute, the delay for task 0 and for any id other than 1.
	 */
	public static final long INSTALL_INTERVAL = 60 * 1000L;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	/**
	 * A set, so an id scheduled twice before start is posted once; LinkedHashSet keeps the order
	 * of posting.
	 */
	private final Set<Integer> scheduled = new LinkedHashSet<Integer>();

	public TimeManager(Context context) {
		this.context = context;
	}

	public synchronized void schedule(int id) {
		scheduled.add(id);
	}

	/** Posts each scheduled task, replacing its pending post, and forgets it. */
	public synchronized void start() {
		for (int id : scheduled) {
			// Removing the pending message first means a second start restarts the delay instead
			// of adding a second message.
			handler.removeMessages(id);
			handler.sendEmptyMessageDelayed(id, id == 1 ? CONFIG_INTERVAL : INSTALL_INTERVAL);
		}
		scheduled.clear();
	}

	public void release() {
		// A null token removes every callback and message of this handler.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Intent intent = new Intent(context, AnalyticsService.class);
		// Any what other than 1 starts the install action.
		intent.setAction(msg.what == 1 ? "com.lanrofen.common.logic.ACTION_SERVICE_CONFIG"
				: "com.lanrofen.common.logic.ACTION_SERVICE_INSTALL_ACCESS_POINT");
		context.startService(intent);
		return true;
	}
}
