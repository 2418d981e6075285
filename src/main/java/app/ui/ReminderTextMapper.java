/*
 * Maps a reminder response by parsing the reminder's HTML content into formatted text, using a
 * formatter kept on the F1 fragment that owns the callback.
 */
package app.ui;

import app.adapter.HtmlImageGetter;
import app.model.DataResponse;
import app.model.Reminder;

import rx.functions.Func1;

class ReminderTextMapper implements Func1<DataResponse<Reminder>, DataResponse<Reminder>> {
	final ReminderCallback callback;

	ReminderTextMapper(ReminderCallback callback)
	{
		this.callback = callback;
	}

	@Override public DataResponse<Reminder> call(DataResponse<Reminder> response)
	{
		Reminder reminder= response==null ? null : response.data;
		CharSequence content= reminder==null ? null : reminder.content;

		// A null response, reminder or content passes through unchanged.
		if (content != null) {
			if (callback.home.textFormatter == null) {
				callback.home.textFormatter = new HtmlImageGetter();
			}

			// The context is set on every call because F1 clears it in onDestroy.
			callback.home.textFormatter.setContext(callback.home.getContext());
			// The reminder is changed in place and the same response object is returned.
			reminder.text = callback.home.textFormatter.parseHtml(content.toString());
		}

		return response;
	}
}
