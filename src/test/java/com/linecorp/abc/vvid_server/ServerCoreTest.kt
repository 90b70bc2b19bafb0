/*
 * Drives the client's HTTP layer against a MockWebServer fed canned GraphQL replies, then inspects
 * the requests it received. Replies are served and requests taken in the same order, so each test
 * queues exactly as many replies as calls it makes. setUp points the server root at the mock and
 * sets SIM country "jp" before each test, and tearDown shuts the mock down. One test covers guest
 * registration, login and a query carrying the token; the other covers an auth error that makes
 * the client log in again and retry.
 */
package com.linecorp.abc.vvid_server

import android.os.Looper
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.model.GuestAccountToken
import com.linecorp.abc.vvid_server.internal.model.GuestUniqueData
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerCoreTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // Runs after start, since url() needs the port the server bound to.
        ServerConstants.serverRootUrl = server.url("/").toString()
        ServerSettings.instance.init(RuntimeEnvironment.getApplication(), ServerConstants.ServerType.ALPHA, "1.0.0")
        ServerSettings.instance.simCountryIsoCode = "jp"
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each queued reply answers exactly one request, in the order queued.
     */
    private fun reply(json: String) = server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(json))

    private fun followingBrandsCount(count: Int) =
        """{"data":{"me":{"__typename":"Me","followingBrands":{"__typename":"BrandConnection","totalCount":$count}}}}"""

    private fun loginAsGuest(token: String) =
        """{"data":{"me":{"__typename":"MeMutation","loginAsGuest":{"__typename":"GuestLoginPayload","accessToken":"$token","refreshToken":"r-$token","expiresAt":"2099-01-02T03:04:05.000Z"}}}}"""

    /** Results arrive on the main looper: run it until the listener has been called. */
    private fun <T> await(call: (ServerApi.OnApiListener<T>) -> Unit): Any {
        // Null stands for no answer yet, so data passed to onResponse must not be null.
        var result: Any? = null
        call(object : ServerApi.OnApiListener<T> {
            override fun onResponse(data: T) { result = data as Any }
            override fun onError(t: ResponseError) { result = t }
        })
        // Polls for up to 10 s, idling the main looper every 5 ms, since results are posted to it;
        // the !! below throws if nothing arrived in time.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result!!
    }

    @Test
    fun guestRegisterAndLoginMutationsThenAQueryCarryingTheToken() {
        // Consumed in order by registration, login, then the query.
        reply("""{"data":{"me":{"__typename":"MeMutation","registerGuest":{"__typename":"RegisterGuestPayload","username":"guest-1","guestToken":"gt-1"}}}}""")
        reply(loginAsGuest("token-1"))
        reply(followingBrandsCount(3))

        var signedUp: Boolean? = null
        VVIDLogin.login(VVIDLogin.LoginProvider.GUEST, object : VVIDLogin.OnLoginListener {
            override fun onSucceed(isSignedUp: Boolean) { signedUp = isSignedUp }
            // Failure sets false so the loop ends and the assertion below fails at once.
            override fun onFailed() { signedUp = false }
        })
        val end = System.currentTimeMillis() + 10_000
        while (signedUp == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(true, signedUp)
        assertTrue(VVIDLogin.isLoginAsGuest)
        // Registration sends the SIM country upper-cased ("jp" becomes "JP"); login then sends the
        // guest token that registration returned.
        assertTrue(server.takeRequest().body.readUtf8().contains("\"countryCode\":\"JP\""))
        assertTrue(server.takeRequest().body.readUtf8().contains("\"guestToken\":\"gt-1\""))

        assertEquals(3, await<Int> { ServerApi.brand.getMyFollowingBrandsCount(it) })
        val query = server.takeRequest()
        assertEquals("/graphql", query.path)
        // The query goes to /graphql carrying the access token from login.
        assertEquals("Bearer token-1", query.getHeader("Authorization"))
    }

    @Test
    fun authErrorRefreshesTheGuestTokenAndRetries() {
        // Seeds the cache with a guest identity and a token "old" still valid for an hour, so the
        // client sends it without logging in first.
        val cache = ServerSettings.instance.serverCache
        cache.putGuestUniqueData(GuestUniqueData("guest-1", "gt-1"))
        cache.putGuestLoginToken(GuestAccountToken("old", "r-old", System.currentTimeMillis() + 3_600_000))
        // The first reply rejects "old"; the client logs in with the cached guest token and
        // repeats the query with "token-2", and the caller only sees the final 5.
        reply("""{"data":null,"errors":[{"message":"expired","extensions":{"code":"AUTH_NOT_AUTHORIZED"}}]}""")
        reply(loginAsGuest("token-2"))
        reply(followingBrandsCount(5))

        assertEquals(5, await<Int> { ServerApi.brand.getMyFollowingBrandsCount(it) })
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
        assertTrue(server.takeRequest().body.readUtf8().contains("\"guestToken\":\"gt-1\""))
        assertEquals("Bearer token-2", server.takeRequest().getHeader("Authorization"))
    }
}
