package com.linecorp.abc.vvid_view.model

/**
 * ユーザーモデル
 */
class VMRawUser(
        id: String,
        val nickName: String,
        /**
         * ひとこと。
         */
        val introduction: String,
        /**
         * プロフィール画像URL
         */
        val profileImageUrl: String,
        /**
         * カバー画像URL
         */
        val coverImageUrl: String,
        /**
         * ユーザのVVIDカードのID。
         */
        val vvidId: String,

        /**
         * ユーザのアカウント国コード。
         */
        val countryCode: String
): VMRaw(id)
