/*
 * Loads the income tips for F1 when built and stores them for the news ticker.
 */
package app.ui;

import app.model.PriceText;

import rx.Observable;

import java.util.List;

class NewsCallback extends F1.DataCallback<List<PriceText>> {
	final F1 home;
	NewsCallback(F1 home, Observable observable)
	{
		home.super(observable);
		this.home=home;
		load();
	}

	public void onResult(List<PriceText> news, String msg, boolean success)
	{
		// A failed or empty response stores null, and the ticker then falls back to the reminder
		// text.
		home.news=news;
	}
}
