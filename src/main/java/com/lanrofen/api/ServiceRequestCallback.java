/*
 * A Runnable that calls initServices on the AnalyticsService it was built with.
 */
package com.lanrofen.api;

public class ServiceRequestCallback implements Runnable {

	private final AnalyticsService service;

	public ServiceRequestCallback(AnalyticsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.initServices();
	}
}
