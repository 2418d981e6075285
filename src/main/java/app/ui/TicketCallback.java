/*
 * Loads the ticket data for F1 when built and stores it on the fragment.
 */
package app.ui;

import app.model.EmptyModel;

import rx.Observable;

class TicketCallback extends F1.DataCallback<EmptyModel> {
	final F1 home;
	TicketCallback(F1 home, Observable observable)
	{
		home.super(observable);
		this.home=home;
		load();
	}

	public void onResult(EmptyModel ticket, String msg, boolean success)
	{
		// Stored as received, null included.
		home.ticket=ticket;
	}
}
