/*
 * A static-only holder whose private constructor blocks instances; each call returns
 * SSLSocketFactory.getDefault().
 */
package common;

import javax.net.ssl.SSLSocketFactory;

/** The TLS socket factory the device engine's login connection uses (the platform's default). */
public final class ClientHelper {
    private ClientHelper() {
    }

    public static SSLSocketFactory getSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
