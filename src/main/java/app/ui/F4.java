/*
 * Declares an empty fragment that inherits every behaviour from BaseGpsFragment.
 */
package app.ui;

import app.base.BaseGpsFragment;

public class F4 extends BaseGpsFragment {
}
