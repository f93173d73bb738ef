// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: only the members this project calls.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Saves the response body as destFileDir/destFileName, reporting progress as it goes. */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Writes to a temporary file first, so a failed download never leaves a partial file under the final name. */
    @Override
    public File parseNetworkResponse(Response response, int id, Executor mainThread) throws IOException {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("Empty body");
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File file = new File(dir, destFileName);
        File tmp = new File(dir, destFileName + ".download");
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final float progress = done * 1f / total;
                        mainThread.execute(() -> inProgress(progress, total, id));
                    }
                }
            }
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
        if (total <= 0) {
            final long size = done;
            mainThread.execute(() -> inProgress(1f, size, id));
        }
        if (file.exists() && !file.delete()) {
            tmp.delete();
            throw new IOException("Cannot replace " + file);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Cannot move download to " + file);
        }
        return file;
    }
}
