/*
 * One method carries both connection changes and device messages, told apart by the status.
 */
package socket;

/**
 * What SocketManager reports, on the main thread: status 0 when the connection is up, -1 when it
 * can't be made or is lost, 200 with the text of each message the device sends.
 */
public interface SocketCallback {
    void onSocketMessage(int status, String msg);
}
