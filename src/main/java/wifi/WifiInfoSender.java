/*
 * send opens a socket for each datagram and closes it. It then blocks the calling thread for
 * intervalMs, whether or not sending worked.
 */
package wifi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import app.log.ToastLog;

/**
 * Tells a device in pairing mode the Wi-Fi to join: each send broadcasts one UDP datagram
 * "key;ssid;password" (the key given in hex) on the local network to the device-config port the
 * app uses (9527), then waits intervalMs before the caller sends again.
 */
public class WifiInfoSender {

    private static final int PORT = 9527;

    public void send(String ssid, String password, String hexKey, int intervalMs) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            // A null password is sent as an empty field, giving for example "key;ssid;".
            String text = decodeHex(hexKey) + ";" + ssid + ";" + (password == null ? "" : password);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            // A send failure is only logged; the caller is not told.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255"), PORT));
        } catch (IOException e) {
            ToastLog.logWarning("WifiInfoSender", " send failed: ", e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        try {
            // An interrupt ends the wait early and sets the interrupt flag again for the caller to
            // see.
            Thread.sleep(intervalMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String decodeHex(String hex) {
        StringBuilder text = new StringBuilder();
        // Each pair of hex digits becomes one char, for example "4142" gives "AB"; a lone final
        // digit is ignored.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return text.toString();
    }
}
