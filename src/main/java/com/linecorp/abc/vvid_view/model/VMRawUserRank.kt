/*
 * Holds one ranking entry for a user: nickname, profile image URL, rank, completeDate and card
 * count.
 */
package com.linecorp.abc.vvid_view.model

class VMRawUserRank(
        id: String,
        val userId: String,
        val userNickName: String,
        val userProfileImageUrl: String,
        val rank: Int,
        val completeDate: Long,
        val cardCount: Int
): VMRaw(id)
