package com.linecorp.abc.z.res

/**
 * URL image kept under its own "URL2_" key in the pool (see ZResourcePool.getUrlImage2).
 */
class ZResImageUrl2(pool: ZResourcePool, key: String, url: String) : ZResImageUrl(pool, key, url)
