/*
 * Callbacks for the item at a position being selected or deselected.
 */
package app.ui;

public interface ItemSelectionListener {
    void onItemSelected(int position);
    void onItemDeselected(int position);
}
