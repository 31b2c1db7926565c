/*
 * One callback; operationType tells which operation the tapped position refers to.
 */
package listener;

/** A tap on a date (or option) row: the kind of operation and the row's position. */
public interface DateSelectListener {

    void itemClickEventResponse(int operationType, int position);

}
