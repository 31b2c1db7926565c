/*
 * One callback; the int type selects what the host activity should do.
 */
package listener;

/** What a home-screen fragment asks of its host activity (0 refreshes the device list, 69 opens that page). */
public interface FragmentToActivityInter {

    void notifyActivity(int type);

}
