/*
 * Holds a string body and its media type, by default an empty JSON body, and creates the
 * RequestBody from them at build time.
 */
package app.http.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A POST whose body is a string; JSON unless {@link #mediaType(MediaType)} says otherwise. */
public class PostRequest extends HttpRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String content = "";
    private MediaType mediaType = JSON;

    public PostRequest content(String content) {
        // A null content is stored as an empty string, so body() never returns null and build
        // always makes a POST.
        this.content = content == null ? "" : content;
        return this;
    }

    public PostRequest mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(content, mediaType);
    }
}
