/*
 * Exposes a cached user record's profile fields, reading cache.raw on each access.
 */
package com.linecorp.abc.vvid_view.model

class VMDataUser(user: VCachable<VMRawUser>) : VMData<VCachable<VMRawUser>>(user) {
    fun nickName() = cache.raw.nickName
    val rawProfileImageUrl: String get() = cache.raw.profileImageUrl
    val coverImageUrl: String get() = cache.raw.coverImageUrl
    fun introduction() = cache.raw.introduction
    fun vvidId() = cache.raw.vvidId
    fun countryCode() = cache.raw.countryCode
    /**
     * Compares the argument with the inherited id.
     */
    fun isMe(_userId: String) = _userId == id
    /**
     * An empty profileImageUrl means the user has no profile image.
     */
    fun hasProfileImage() = cache.raw.profileImageUrl.isNotEmpty()
}
