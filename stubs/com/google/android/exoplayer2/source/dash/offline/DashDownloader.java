// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): DASH download into the cache. DASH is not handled here, so the download is refused.
package com.google.android.exoplayer2.source.dash.offline;

import android.net.Uri;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import java.io.IOException;
import java.util.List;

public final class DashDownloader {
    public interface ProgressListener {
        void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded);
    }

    private final Uri manifestUri;

    public DashDownloader(Uri manifestUri, List<Object> streamKeys, DownloaderConstructorHelper constructorHelper) {
        this.manifestUri = manifestUri;
    }

    public void download(ProgressListener progressListener) throws IOException {
        throw new IOException("DASH download is not available: " + manifestUri);
    }
}
