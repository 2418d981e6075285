/*
 * Subclass of BaseTitleFragment that adds no members of its own.
 */
package app.base;

public class BaseMallFragment extends BaseTitleFragment {
}
