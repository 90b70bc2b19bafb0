package com.linecorp.abc.vvid_server

import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.account.VVIDLogin.LoginProvider
import com.linecorp.abc.vvid_server.exception.ResponseError.ErrorCode
import com.linecorp.abc.vvid_server.fragment.UserFragment
import com.linecorp.abc.vvid_server.fragment.UserInfoFragment
import com.linecorp.abc.vvid_server.internal.model.GuestUniqueData
import com.linecorp.abc.vvid_server.model.MySignUpState
import com.linecorp.abc.vvid_server.type.NicknameAvailability
import com.linecorp.abc.vvid_server.type.PushType
import com.linecorp.abc.vvid_server.type.UpdateMySettingsInput
import com.linecorp.abc.vvid_server.type.UserAccountState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Guest register/login and refresh, social sign-in and account, user info and profile. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own rule
     * object.
     */
    @get:Rule val backend = StandInBackend()

    /**
     * Read afresh on each use, so it shows the backend's state after the calls before it.
     */
    private fun me() = call<UserFragment> { ServerApi.user.requestMyUserInfo(it) }

    @Test
    fun guestRegistersLogsInAndRefreshesItsTokenAfterAnAuthError() {
        backend.guest()
        assertTrue(VVIDLogin.isLoginAsGuest)
        assertEquals("JP", me().countryCode())
        // Kept so the token can be compared after the backend revokes every token.
        val token = ServerSettings.instance.serverCache.guestLoginToken!!.accessToken

        backend.server.store.revokeTokens()
        // The request still succeeds after revocation, and the cached access token has changed, so
        // the client got a new one.
        assertEquals("JP", me().countryCode())
        assertNotEquals(token, ServerSettings.instance.serverCache.guestLoginToken!!.accessToken)
    }

    @Test
    fun aGuestTheServerDoesNotKnowIsRegisteredAgain() {
        // Seeds the cache with a guest the backend's store lacks; afterwards the cached username
        // differs, so a new guest was registered.
        ServerSettings.instance.serverCache.putGuestUniqueData(GuestUniqueData("guest_gone", "0"))
        backend.guest()
        assertNotEquals("guest_gone", ServerSettings.instance.serverCache.guestUniqueData!!.username)
    }

    @Test
    fun socialSignUpLinkUnlinkDeleteAndLogout() {
        // lineUser returns whether sign-up worked: true for a free nickname here, false for a
        // taken one in the test below.
        assertTrue(backend.lineUser("Neko"))
        assertTrue(VVIDLogin.isLoginAndSignedUp)
        assertTrue(call<MySignUpState> { ServerApi.account.isUserSignUp(it) }.isSignedUp)

        // Each of the three listener outcomes gives its own string, so a failed assert shows which
        // branch ran.
        assertEquals("linked", wait { done ->
            VVIDLogin.linkSocialLogin(LoginProvider.GOOGLE, object : VVIDLogin.OnLinkSocialListener {
                override fun onSucceed() = done("linked")
                override fun onAlreadyIdInUse() = done("in use")
                override fun onFailed() = done("failed")
            })
        })
        // Compared as a set, so the order in which the providers are listed doesn't matter.
        val linked = wait { done -> VVIDLogin.getSocialLoginList { done(it!!.filter { l -> l.isLinked }.map { l -> l.loginProvider }.toSet()) } }
        assertEquals(setOf(LoginProvider.LINE, LoginProvider.GOOGLE), linked)
        assertTrue(wait { done -> VVIDLogin.unlinkSocialLogin(LoginProvider.GOOGLE, done) })
        // The provider the account signed up with can't be unlinked, even after the other one is
        // gone.
        assertFalse(wait { done -> VVIDLogin.unlinkSocialLogin(LoginProvider.LINE, done) })

        // The id is read before deletion, because the store row is looked up by it afterwards.
        val id = me().id()
        assertTrue(wait { done -> VVIDLogin.deleteAccount(done) })
        assertFalse(VVIDLogin.isLoginAndSignedUp)
        // Deletion signs the client out but keeps the user's row, with its account state set to
        // LEFT.
        assertEquals(UserAccountState.LEFT, backend.server.store.users[id]!!["accountState"].let { UserAccountState.safeValueOf(it as String) })
    }

    @Test
    fun signUpWithATakenNicknameFails() {
        // The nickname is already taken in the backend's data, as the availability check below
        // also shows.
        assertFalse(backend.lineUser("Mina"))
        assertFalse(VVIDLogin.isLoginAndSignedUp)
    }

    @Test
    fun userInfoSettingsAndProfile() {
        backend.guest()
        assertEquals("Mina", call<UserInfoFragment> { ServerApi.user.requestUserInfo("mina", it) }.profile()!!.nickname())
        // The names come back in the order the ids were asked for.
        assertEquals(listOf("Mina", "Taro"), call<List<UserInfoFragment>> { ServerApi.user.requestUserInfoList(listOf("user-mina", "user-taro"), it) }.map { it.profile()!!.nickname() })

        // Settings are written through two calls, then read back by a third.
        assertEquals(true, call<Boolean> { ServerApi.user.updateMyUserSettingInfo(UpdateMySettingsInput.builder().allowedPushTypes(listOf(PushType.MARKETING)).build(), it) })
        assertEquals(true, call<Boolean> { ServerApi.user.setMarketingTermsAnswered(it) })
        val settings = call { ServerApi.user.requestMyUserSettingInfo(it) }!!
        assertEquals(listOf(PushType.MARKETING), settings.allowedPushTypes())
        assertTrue(settings.isMarketingTermsAnswered)

        assertEquals(NicknameAvailability.ALREADYTAKEN, call<NicknameAvailability> { ServerApi.userProfile.checkNicknameAvailability("Mina", it) })
        assertEquals(NicknameAvailability.AVAILABLE, call<NicknameAvailability> { ServerApi.userProfile.checkNicknameAvailability("Neko", it) })
        call { ServerApi.userProfile.updateUserProfile("Neko", "hello", "", "", it) }
        assertEquals("hello", me().profile().introduction())
        // Taking another user's nickname fails with this error code instead of changing the
        // profile.
        assertEquals(ErrorCode.MEMBERSHIP_NICKNAME_ALREADY_TAKEN, failure { ServerApi.userProfile.updateUserProfile("Taro", "", "", "", it) })
    }
}
