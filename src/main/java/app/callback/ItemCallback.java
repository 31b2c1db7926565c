/*
 * Callback contract for supplying an item list and receiving date, flag and index changes.
 */
package app.callback;

import java.util.Date;
import java.util.List;

public interface ItemCallback {

    public List getItems();

    public void onDateChanged(Date date);

    public void onFlagChanged(boolean bl);

    public void onIndexChanged(int n);
}
