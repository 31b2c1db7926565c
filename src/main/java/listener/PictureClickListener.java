/*
 * One callback; a picture is addressed by its group and its index within that group.
 */
package listener;

/** A tap on one picture of a grouped picture grid. */
public interface PictureClickListener {
    void onPictureClick(int groupPosition, int itemPosition);
}
