/*
 * One argument-free hook; the implementor decides what renewing the session involves.
 */
package f3;

/** Told by PopupManager's switch-server popup to renew the session once the server has changed. */
public interface SessionRefresher {
    void refresh();
}
