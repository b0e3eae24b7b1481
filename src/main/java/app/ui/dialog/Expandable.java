package app.ui.dialog;

/**
 * Something that opens and closes, e.g. the search strip or a page's input while the keyboard is
 * up; it is the source a StateListener is told about.
 */
public interface Expandable {
}
