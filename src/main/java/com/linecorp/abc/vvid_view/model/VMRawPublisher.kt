/*
 * Holds a publisher's name, description and signature image URL.
 */
package com.linecorp.abc.vvid_view.model

class VMRawPublisher (
    id: String,
    val name: String,
    val description: String,
    val signatureImageUrl: String
) : VMRaw(id)
