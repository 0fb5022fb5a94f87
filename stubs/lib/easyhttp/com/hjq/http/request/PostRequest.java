// Stand-in for EasyHttp (com.hjq.http): a POST request; its parameters go form-encoded, or as a
// multipart form when one of them is a File or a list of Files.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request createRequest(String url, HttpParams params, HttpHeaders headers) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Map<String, Object> values = params.getParams();
        return builder.post(hasFiles(values) ? multipartBody(values) : formBody(values)).build();
    }

    private static boolean hasFiles(Map<String, Object> values) {
        for (Object value : values.values()) {
            if (value instanceof File || isFileList(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFileList(Object value) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof File) {
                    return true;
                }
            }
        }
        return false;
    }

    private static RequestBody formBody(Map<String, Object> values) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return body.build();
    }

    private static RequestBody multipartBody(Map<String, Object> values) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                addFile(body, entry.getKey(), (File) value);
            } else if (isFileList(value)) {
                for (Object item : (List<?>) value) {
                    addFile(body, entry.getKey(), (File) item);
                }
            } else if (value != null) {
                body.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        return body.build();
    }

    private static void addFile(MultipartBody.Builder body, String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        body.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
    }
}
