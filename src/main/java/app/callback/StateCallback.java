/*
 * Single-method listener notified with an enabled flag, a state value and an active flag.
 */
package app.callback;

public interface StateCallback {

    public void onStateChanged(boolean enabled, int state, boolean active);
}
