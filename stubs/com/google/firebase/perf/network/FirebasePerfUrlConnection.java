// Stand-in for Firebase Performance Monitoring's URL connection wrapper (not served on Maven Central):
// no tracing here, the connection it is given comes back as it is.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
