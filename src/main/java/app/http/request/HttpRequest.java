/*
 * Subclasses share url and headers here and supply only their body. build() turns a null body into
 * a GET and any other body into a POST, then wraps the Request in a RequestCall.
 */
package app.http.request;

import app.http.RequestCall;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Common part of the request builders: url and headers; {@link #build()} makes the call.
 */
public abstract class HttpRequest<T extends HttpRequest<T>> {

    protected String url;
    /**
     * Headers are added, never replaced, so a name given twice is sent twice.
     */
    protected final Headers.Builder headers = new Headers.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        headers.add(name, value);
        return (T) this;
    }

    /** The body to send, or null for a GET. */
    protected abstract RequestBody body();

    public RequestCall build() {
        // The url must be set before build; Request.Builder throws for a null or malformed url.
        Request.Builder builder = new Request.Builder().url(url).headers(headers.build());
        RequestBody body = body();
        if (body != null) {
            builder.post(body);
        }
        return new RequestCall(builder.build());
    }
}
