// Stand-in for the LINE SDK's login configuration (the SDK is not served): the channel id and the
// three service addresses, set through a Builder.
package com.linecorp.linesdk.auth;

import android.net.Uri;

public class LineAuthenticationConfig {
    private final String channelId;
    private final Uri openidDiscoveryDocumentUrl;
    private final Uri apiBaseUrl;
    private final Uri webLoginPageUrl;

    private LineAuthenticationConfig(Builder builder) {
        channelId = builder.channelId;
        openidDiscoveryDocumentUrl = builder.openidDiscoveryDocumentUrl;
        apiBaseUrl = builder.apiBaseUrl;
        webLoginPageUrl = builder.webLoginPageUrl;
    }

    public static class Builder {
        private final String channelId;
        private Uri openidDiscoveryDocumentUrl;
        private Uri apiBaseUrl;
        private Uri webLoginPageUrl;

        public Builder(String channelId) {
            // An empty or null channel id passes here, unlike the LINE SDK, whose Builder throws
            // IllegalArgumentException for it.
            this.channelId = channelId;
        }

        public Builder openidDiscoveryDocumentUrl(Uri uri) {
            openidDiscoveryDocumentUrl = uri;
            return this;
        }

        public Builder apiBaseUrl(Uri uri) {
            apiBaseUrl = uri;
            return this;
        }

        public Builder webLoginPageUrl(Uri uri) {
            webLoginPageUrl = uri;
            return this;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(this);
        }
    }
}
