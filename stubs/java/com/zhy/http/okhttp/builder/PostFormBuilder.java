// Stand-in for the okhttputils library (not served by any registry): only the members this app calls.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST request: a url-encoded form, or a multipart form once files are added.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<FilePart> files = new ArrayList<FilePart>();

    /** Adds every file of the map under the same form field; the map key is the file name. */
    public PostFormBuilder addFiles(String key, Map<String, File> files) {
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                if (e.getValue() != null) {
                    String name = e.getKey() != null ? e.getKey() : e.getValue().getName();
                    this.files.add(new FilePart(key, name, e.getValue()));
                }
            }
        }
        return this;
    }

    @Override
    public Request buildRequest() {
        Request.Builder builder = newRequestBuilder().url(url);
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (FilePart part : files) {
                multipart.addFormDataPart(part.key, part.fileName,
                        RequestBody.create(guessMediaType(part.fileName), part.file));
            }
            body = multipart.build();
        }
        return builder.post(body).build();
    }

    private static MediaType guessMediaType(String fileName) {
        String type = null;
        try {
            type = URLConnection.guessContentTypeFromName(fileName);
        } catch (RuntimeException ignored) {
            // an odd file name just falls back to octet-stream
        }
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    private static class FilePart {
        final String key;
        final String fileName;
        final File file;

        FilePart(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
