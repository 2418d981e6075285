/*
 * Loads the user profile for F1 when built, saves it in the account session, rebuilds the API
 * session key from it and announces a user change.
 */
package app.ui;

import app.api.MainApi;
import app.model.UserInfo;
import app.util.AccountSession;
import app.util.UserChangeReceiver;

import rx.Observable;

class UserCallback extends F1.DataCallback<UserInfo> {
	final F1 home;
	UserCallback(F1 home, Observable observable)
	{
		home.super(observable);
		this.home=home;
		load();
	}

	public void onResult(UserInfo user, String msg, boolean success)
	{
		if (user != null) {
			AccountSession.setUser(user);
			// The session key combines the user's domain with the current token, so it is rebuilt
			// after each new user is saved.
			MainApi.sessionKey= MainApi.withToken(user.wmpDomain, AccountSession.getToken());
		}
		// The change is broadcast even when no user arrived.
		UserChangeReceiver.sendUserChanged(home.getContext());
	}
}
