/*
 * Exposes a cached publisher record's name, description and signature image URL, reading cache.raw
 * on each call.
 */
package com.linecorp.abc.vvid_view.model

class VMDataPublisher(publisher: VCachable<VMRawPublisher>) : VMData<VCachable<VMRawPublisher>>(publisher) {
    fun name() = cache.raw.name
    fun description() = cache.raw.description
    fun signatureImageUrl(): String = cache.raw.signatureImageUrl
}
