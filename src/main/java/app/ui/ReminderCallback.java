/*
 * Loads the reminder for F1 when built and stores it for the news row after its HTML content has
 * been parsed.
 */
package app.ui;

import app.model.Reminder;

import rx.Observable;

class ReminderCallback extends F1.DataCallback<Reminder> {
	final F1 home;
	ReminderCallback(F1 home, Observable observable)
	{
		home.super(observable);
		this.home=home;
		// The mapping is added before load subscribes, so the parsed text is in place before
		// onResult runs.
		this.observable=this.observable.map(new ReminderTextMapper(this));
		load();
	}

	public void onResult(Reminder reminder, String msg, boolean success)
	{
		home.reminder=reminder;
	}
}
