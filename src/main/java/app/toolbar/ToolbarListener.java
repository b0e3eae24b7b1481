/*
 * Callback for a tap on a toolbar item, given the item and its tag string.
 */
package app.toolbar;

public interface ToolbarListener {
    void onToolbarItemClick(ToolbarItem item, String tag);
}
