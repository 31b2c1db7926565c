/*
 * One tap callback; what status means depends on the row's type.
 */
package listener;

/** Taps inside a voice-service row: the row, its kind (1 scenario, 2 plan, 3 opened service) and an action code. */
public interface ClickListener {

    void onItemClick(int position, int type, int status);

}
