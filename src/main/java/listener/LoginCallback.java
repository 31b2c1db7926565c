/*
 * Three outcome hooks; only completion carries data, the user id and the token.
 */
package listener;

/** Outcome of a third-party (social) sign-in: the account id and token, an error, or a cancel. */
public interface LoginCallback {

    void onAuthComplete(String userId, String token);

    void onAuthError();

    void onAuthCancel();

}
