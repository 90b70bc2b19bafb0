// Stand-in for the tracking SDK's HTTP client (can't be had): POSTs a request to its host and path
// (https:// unless the host names a scheme) and reads back the status and body.
package com.linecorp.trackingservice.android.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TrackingServiceNetworkClient {
	private static final int TIMEOUT_MS = 20000;

	public TrackingServiceNetworkResponse post(TrackingServiceNetworkRequest request) throws Exception {
		final String origin = request.host.contains("://") ? request.host : "https://" + request.host;
		final HttpURLConnection con = (HttpURLConnection) new URL(origin + request.path).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (request.deflated) {
				con.setRequestProperty("Content-Encoding", "deflate");
			}
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				con.setRequestProperty(header.getKey(), header.getValue());
			}
			con.setFixedLengthStreamingMode(request.body.length);
			final OutputStream out = con.getOutputStream();
			try {
				out.write(request.body);
			} finally {
				out.close();
			}

			final int code = con.getResponseCode();
			final InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				try {
					final byte[] buffer = new byte[4096];
					int length;
					while ((length = in.read(buffer)) > 0) {
						body.write(buffer, 0, length);
					}
				} finally {
					in.close();
				}
			}
			return new TrackingServiceNetworkResponse(code, con.getResponseMessage(), new String(body.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			con.disconnect();
		}
	}
}
