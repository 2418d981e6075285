/*
 * Loads the home configuration for F1 as soon as it is built, then stores the result and refreshes
 * the pull-down header items.
 */
package app.ui;

import app.model.HomeConfig;

import rx.Observable;

class HomeConfigCallback extends F1.DataCallback<HomeConfig> {
	final F1 home;
	HomeConfigCallback(F1 home, Observable observable)
	{
		// DataCallback is an inner class of F1, so the outer instance must be given to its
		// constructor.
		home.super(observable);
		this.home=home;
		load();
	}

	public void onResult(HomeConfig homeData, String msg, boolean success)
	{
		// Stored even when null or unsuccessful, which clears the previous configuration.
		home.homeData=homeData;
		home.updateHeaderItems();
	}
}
