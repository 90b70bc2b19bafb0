package com.linecorp.abc.vvid_view.model

/**
 * Base of the raw models: the server id that VCachable and VMData key on.
 */
abstract class VMRaw(val id: String)
