/*
 * Returning null makes HttpRequest.build send a GET without a body.
 */
package app.http.request;

import okhttp3.RequestBody;

/** A GET request builder. */
public class GetRequest extends HttpRequest<GetRequest> {

    @Override
    protected RequestBody body() {
        return null;
    }
}
