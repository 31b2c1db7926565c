/*
 * Collects form parameters and files and picks the body type only at build time. With no file
 * added it sends a URL-encoded form; otherwise it sends multipart/form-data, with the parameters
 * first and then each file as an octet-stream part.
 */
package app.http.request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A POST of form parameters; with files added it is sent as multipart/form-data. */
public class MultipartPostRequest extends HttpRequest<MultipartPostRequest> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * LinkedHashMap keeps the parameters in insertion order in the body; putting a key again
     * replaces its value in place.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    /**
     * fileNames and files are filled together in addFile, so index i of one belongs to index i of
     * the other.
     */
    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public MultipartPostRequest params(Map<String, ?> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public MultipartPostRequest addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public MultipartPostRequest addFile(String name, String fileName, File file) {
        fileNames.add(new String[]{name, fileName});
        files.add(file);
        return this;
    }

    @Override
    protected RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // String.valueOf writes a null value as the text "null".
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        for (int i = 0; i < files.size(); i++) {
            // Element 0 of the pair is the form field name and element 1 the file name sent in the
            // part header.
            multipart.addFormDataPart(fileNames.get(i)[0], fileNames.get(i)[1],
                    RequestBody.create(files.get(i), OCTET_STREAM));
        }
        return multipart.build();
    }
}
