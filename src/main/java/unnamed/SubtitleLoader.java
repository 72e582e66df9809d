/*
 * Runs as a Callable. It fetches the request with OkHttp, writes the whole reply body into a file
 * in the cache directory and returns that file's absolute path. Any reply outside the 2xx range
 * throws an IOException that carries the status code, and no path is returned.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a subtitle file into the cache and answers its local path.
 */
final class SubtitleLoader implements Callable<String> {
    private final Context context;
    private final OkHttpClient client;
    private final Request request;
    private final String url;

    SubtitleLoader(Context context, OkHttpClient client, Request request, String url) {
        this.context = context;
        this.client = client;
        this.request = request;
        this.url = url;
    }

    @Override
    public String call() throws Exception {
        String extension = AppUtils.getFileExtension(request.url().encodedPath());
        // The file name hashes url, not the request, so every load of the same url overwrites one
        // file. The extension comes from the request path, so a path ending in en.srt gives
        // sub_<hex>.srt.
        File file = new File(context.getCacheDir(), "sub_" + Integer.toHexString(url.hashCode()) + "." + extension);
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("subtitles " + response.code());
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The whole body is read into memory before it is written.
                out.write(response.body().bytes());
            }
        }
        return file.getAbsolutePath();
    }
}
