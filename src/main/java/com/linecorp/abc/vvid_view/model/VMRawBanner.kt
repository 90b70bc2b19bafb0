package com.linecorp.abc.vvid_view.model

/**
 * All fields are read-only; the id is handed to VMRaw.
 */
class VMRawBanner(
    id: String,
    val title: String,
    val subTitle: String,
    val copyright: String,
    val imageUrl: String,
    val androidLinkUrl: String
) : VMRaw(id)
