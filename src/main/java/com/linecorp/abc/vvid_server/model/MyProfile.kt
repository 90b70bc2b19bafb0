/*
 * Immutable data holder for one profile: id, nickname, indroduction and two image URLs.
 */
package com.linecorp.abc.vvid_server.model

data class MyProfile (
    val id: String,
    val nickname: String,
    val indroduction: String,
    val profileImageUrl: String,
    val coverImageUrl: String
)
