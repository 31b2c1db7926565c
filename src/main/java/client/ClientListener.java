package client;

/**
 * Listener for the account manager's client connection; it declares no callback of its own, the
 * manager's socket results arrive through result.ResultCallback.
 */
public interface ClientListener {
}
