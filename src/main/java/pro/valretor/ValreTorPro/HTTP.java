package pro.valretor.valreTorPro;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pro.valretor.GPS.MyApp;

/**
 * Requests to the rally's server on OkHttp. HTTP() goes to the main server, whose address is the
 * "Servidor" setting (default SERVIDOR); HTTP(base) to the given one. A path is joined to the
 * base, a full URL is used as it is.
 */
public class HTTP {
    public static final String SERVIDOR = "https://telemetry-host.example/";
    /**
     * A single client is shared by all instances, so connections and threads are pooled.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final String base;

    public interface HttpCallback {
        void onSuccess(String response);

        void onError(Exception e);
    }

    public HTTP() {
        this(PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("Servidor", SERVIDOR));
    }

    public HTTP(String base) {
        this.base = base;
    }

    private HttpUrl url(String pathOrUrl) {
        // A path is appended as it is, so base must end with "/" and the path must not start with
        // one. HttpUrl.get throws on a malformed result.
        return HttpUrl.get(pathOrUrl.startsWith("http") ? pathOrUrl : base + pathOrUrl);
    }

    /** Asynchronous GET; the callback runs on OkHttp's thread. A non-2xx answer is an error. */
    public void get(String pathOrUrl, Map<String, String> params, HttpCallback callback) {
        HttpUrl.Builder u = url(pathOrUrl).newBuilder();
        // With null params the URL is sent without a query.
        if (params != null) params.forEach(u::addQueryParameter);
        client.newCall(new Request.Builder().url(u.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on success, on an error status and when
                // reading fails.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) callback.onSuccess(body.string());
                    else callback.onError(new IOException("HTTP " + response.code()));
                } catch (IOException e) {
                    callback.onError(e);
                }
            }
        });
    }

    /** Blocking multipart POST of the form fields and one file; returns the server's answer. */
    public String postFile(String path, Map<String, String> form, File f) throws IOException {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        form.forEach(b::addFormDataPart);
        // The file goes in the part named "file" under its own name, typed as raw bytes.
        b.addFormDataPart("file", f.getName(), RequestBody.create(f, MediaType.get("application/octet-stream")));
        // execute() blocks, so this must run off the main thread; Android rejects network calls on
        // it.
        try (Response r = client.newCall(new Request.Builder().url(url(path)).post(b.build()).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            return r.body().string();
        }
    }
}
