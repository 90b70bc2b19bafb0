package com.linecorp.abc.vvid_server

/**
 * The servers the client talks to. Every URL of every server type is built from [serverRootUrl],
 * so one setting points the GraphQL, OBS and user voice servers at the backend in use.
 */
object ServerConstants {

    /**
     * Scheme, host and port of the backend, e.g. "http://localhost:8080/". It has no path, so
     * the Retrofit bases cut from it (obsTokenUrl before "/obs") stay valid. Defaults to the
     * system property vvid.server.url, else this machine; the app's start or a test may set it
     * before the first request (ServerCore rebuilds its client when the URL changes).
     */
    @JvmStatic
    var serverRootUrl: String = System.getProperty("vvid.server.url") ?: "http://localhost:8080/"

    enum class ServerType {
        DEMO,
        ALPHA,
        BETA,
        RC,
        REAL;

        private val root: String
            get() = serverRootUrl.removeSuffix("/")

        val graphqlServerUrl: String
            get() = "$root/graphql"

        /** Base of the upload API, whose path "/r/vvid/contents/{objectId}" is absolute. */
        val obsDomainUrl: String
            get() = "$root/"

        /** The token API is "obs" relative to what comes before "/obs". */
        val obsTokenUrl: String
            get() = "$root/obs"

        /** An uploaded image is at obsScdnUrl + "/" + its hash. */
        val obsScdnUrl: String
            get() = "$root/scdn"

        /** Base of the feedback API ("responses" is relative, so the base ends in "/"). */
        val userVoiceUrl: String
            get() = "$root/uservoice/"

        companion object {
            fun findByName(name: String?): ServerType? = values().firstOrNull { it.name == name }
        }
    }
}
