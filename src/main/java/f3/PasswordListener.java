/*
 * A single-method callback that hands the accepted password back to its caller.
 */
package f3;

/** Receives the password that the set-password popup of PopupManager accepted. */
public interface PasswordListener {
    void setPassword(String password);
}
