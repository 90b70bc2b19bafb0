package com.linecorp.abc.vvid

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.UpdateMyProfileMutation
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.UserFragment
import com.linecorp.abc.vvid_server.type.NicknameAvailability
import com.linecorp.abc.vvid_view.ui.VSubLayer
import com.linecorp.abc.vvid_view.ui.editor.VVEditText
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.z.ZComponent

/**
 * The user's nickname in a text field (the app's editor opens over it). When editing is done the
 * backend checks the name and saves it; a refused name shows the error dialog and the old name
 * comes back.
 */
class LayerNickname(private val appHost: AppViewHost, private val profile: UserFragment.Profile, private val saved: () -> Unit) : VSubLayer(appHost) {
    /** Made by makeUI while VSubLayer is built, before this class's own properties are set; the field goes in it. */
    private lateinit var pane: ZComponent

    private val field = VVEditText.Builder(viewHost, pane.width(), VFont.title16).initText(viewHost.getResouceString(R.string.nickname)).isSingleLine(true)
        .build(profile.nickname()).also {
            pane.addChild(it)
            it.addEventListener(object : VVEditText.EventListener {
                override fun onFocusIn() {}
                override fun onTextChanged() {}
                override fun onFocusOut() = save()
            })
        }

    override fun makeUI(innerWidth: Float, innerHeight: Float): ZComponent = object : ZComponent(viewHost, innerWidth, innerHeight) {}.also { pane = it }

    private fun save() {
        val name = field.text()
        if (name == profile.nickname()) return
        fun refuse(reason: String) {
            field.text(profile.nickname())
            appHost.showError(reason)
        }
        ServerApi.userProfile.checkNicknameAvailability(name, appHost.answer({ it: NicknameAvailability -> it }) { availability ->
            if (availability != NicknameAvailability.AVAILABLE) return@answer refuse(when (availability) {
                NicknameAvailability.ALREADYTAKEN -> ResponseError.ErrorCode.MEMBERSHIP_NICKNAME_ALREADY_TAKEN.value
                else -> ResponseError.ErrorCode.MEMBERSHIP_NICKNAME_INVALID.value
            })
            ServerApi.userProfile.updateUserProfile(name, profile.introduction(), profile.profileImageUrl(), profile.coverImageUrl(),
                object : ServerApi.OnApiListener<UpdateMyProfileMutation.UpdateMyProfile> {
                    override fun onResponse(data: UpdateMyProfileMutation.UpdateMyProfile) {
                        saved()
                        removeLayer()
                    }

                    override fun onError(t: ResponseError) = refuse(t.errorMessage ?: t.code.value)
                })
        })
    }
}
