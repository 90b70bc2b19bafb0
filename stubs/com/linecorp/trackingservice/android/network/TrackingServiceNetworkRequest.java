// Stand-in for the tracking SDK's request (can't be had): the host, path, headers and JSON content
// of one delivery; deflate() compresses the content (zlib) for sending.
package com.linecorp.trackingservice.android.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public class TrackingServiceNetworkRequest {
	final String host;
	final String path;
	final Map<String, String> headers;
	byte[] body;
	boolean deflated = false;

	public TrackingServiceNetworkRequest(String host, String path, Map<String, String> headers, String content) {
		this.host = host;
		this.path = path;
		this.headers = headers;
		this.body = content.getBytes(StandardCharsets.UTF_8);
	}

	public void deflate() throws Exception {
		if (deflated) {
			return;
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final DeflaterOutputStream deflater = new DeflaterOutputStream(out);
		deflater.write(body);
		deflater.close();
		body = out.toByteArray();
		deflated = true;
	}
}
