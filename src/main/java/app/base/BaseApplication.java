/*
 * Empty Application base that App extends; it adds no behavior.
 */
package app.base;

import android.app.Application;

public class BaseApplication extends Application {
}
