/*
 * Callback telling which Expandable opened or closed, and its new state.
 */
package app.ui.dialog;

public interface StateListener {
    void onStateChanged(Expandable source, boolean expanded);
}
