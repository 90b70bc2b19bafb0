/*
 * Holds one mutable Float, reads it live through its Getter, and writes it only through Setters. A
 * Setter ignores NaN and unchanged values, then calls changedHandler and its own live listeners.
 * If either bound is given, makeSetter() returns a BoundedSetter that clamps first. motion() pairs
 * the getter with a fresh setter in a ZMotionComp.ValueTo, and motionTo() also adds it to the
 * host.
 */
package com.linecorp.abc.z.spec

import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ease.ZEasingComputer

/**
 * 특정 범위의 값을 나타내는 객체 단위를 나타냅니다.
 * 값의 역할에 대한 정의가 없기 때문에 호출하는 곳에서 관리해야 합니다.
 */
class ZUnit(
    initValue: Float,
    private val minValue: Float = -Float.MAX_VALUE,
    private val maxValue: Float = Float.MAX_VALUE,
    private val changedHandler: ((ZUnit) -> Unit)? = null
) {

    constructor(initValue: Float, changedHandler: ((ZUnit) -> Unit)): this(initValue, -Float.MAX_VALUE, Float.MAX_VALUE, changedHandler)

    private var value: Float = initValue
    private val setter = Setter()
    @get:JvmName("getterValue") val getter = Getter()
    /**
     * A bound counts as set only when it differs from the ±Float.MAX_VALUE defaults; for example,
     * ZUnit(0f, maxValue = 1f) is bounded.
     */
    private val isBoundedValue = minValue != -Float.MAX_VALUE || maxValue != Float.MAX_VALUE

    fun value() = value

    fun getGetter() = getter

    /**
     * Each call builds a new setter with an empty listener list, so listeners added to one setter
     * are not called by another.
     */
    fun makeSetter(): Setter = if(isBoundedValue) BoundedSetter(minValue, maxValue) else Setter()

    fun motion(
        host: ZHost,
        toValue: Float,
        duration: Long,
        easing: ZEasingComputer,
        tail: ZMotion? = null): ZMotion {

        return ZMotionComp.ValueTo(host, duration, easing, getGetter(), makeSetter(), toValue, tail)
    }

    fun motionTo(
        host: ZHost,
        toValue: Float,
        duration: Long,
        easing: ZEasingComputer,
        tail: ZMotion? = null) {

        host.addMotion(motion(host, toValue, duration, easing, tail))
    }


    class Constant(private val value: Float): ZGetter() {
        override fun get() = value
    }

    inner class Getter: ZGetter() {
        override fun get() = value
    }

    inner open class Setter: ZSetter() {

        private var before: Float = 0f

        private val setEventListeners: MutableList<ZUnitChangedListener> = ArrayList()

        fun addChangeListener(t: ZUnitChangedListener): Setter {
            setEventListeners.add(t)
            return this
        }

        override fun set(v: Float) {

            // NaN and equal values are dropped, so the handler and listeners fire only on a real
            // change.
            if(!v.isNaN() && value != v) {
                before = value
                value = v

                changedHandler?.invoke(this@ZUnit)

                for(l in setEventListeners) {
                    if(l.isAlive()) l.changed(before, value)
                }

                // 죽은 listener 는 clear 한다.
                for(i in setEventListeners.size - 1 downTo 0) {
                    // Walking backwards keeps removeAt(i) from skipping the next entry.
                    if(!setEventListeners[i].isAlive()) {
                        setEventListeners.removeAt(i)
                    }
                }
            }
        }
    }

    inner class BoundedSetter(private val minValue: Float, private val maxValue: Float): Setter() {
        override fun set(v: Float) {
            var newValue = v

            // With bounds 0..1, set(1.5f) stores 1f and set(-2f) stores 0f.
            if (newValue < minValue) {
                newValue = minValue

            } else if (newValue > maxValue) {
                newValue = maxValue
            }
            super.set(newValue)
        }
    }
}
