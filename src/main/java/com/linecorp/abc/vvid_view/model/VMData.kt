package com.linecorp.abc.vvid_view.model

import com.linecorp.abc.z.ZCompOven

/**
 * # VMData
 *
 * ### 목적
 * - 캐시된 원본 데이터를 감싸 VM 의 데이터로 제공하는 기반 클래스
 *
 */
abstract class VMData<T : VCachable<out VMRaw>>(protected val cache: T) : ZCompOven.Changeable {

    /**
     * A change is reported whenever the cache's update time moves.
     */
    override fun getLastChangedTime(): Long {
        return cache.lastUpdatedTime
    }

    /**
     * Read once at construction.
     */
    val id = cache.id
}
