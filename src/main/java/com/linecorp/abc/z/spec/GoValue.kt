package com.linecorp.abc.z.spec

import kotlin.math.abs

/**
 * 이동 대상을 지정하면 조금씩 그 대상까지 이동해주는 값 표현입니다.
 * [그대로 두기] 이동 대상 값을 지정하지 않으면 값은 변하지 않습니다.
 * [그 값으로 가기] 이동 대상 값을 설정하면 간헐적으로 값이 변하며 이동 대상에 도착합니다.
 * [지금 이 값으로 가기] 현재의 값을 이동 대상으로 설정하면 즉시 이동 대상에 도착합니다.
 */
class GoValue(
    private var mValue: Float,
    val deltaComputer: ((from: Float, to: Float) -> Float)? = null) {

    /**
     * Each touch moves 1.1/divideRate of the remaining distance. With divideRate 2 that is 55%,
     * and with divideRate below 1.1 the step overshoots and touch() clamps it to the target.
     */
    constructor(initValue: Float, divideRate: Float): this(initValue, { from, to ->
        ((to - from) / divideRate * 1.1f)
    })

    private var mGoValue: Float = mValue
    private val mDeltaComputer: (Float, Float) -> Float = deltaComputer ?: { from: Float, to: Float ->
        // deltaComputer 를 지정하지 않으면 남은 거리의 1.1/3 씩 이동한다
        ((to - from) / 3f * 1.1f)
    }


    /**
     * 값이 변하고 있다면 true 를 반환합니다.
     * 값이 안변하고 있다면 false 를 반환합니다.
     */
    fun isChanging() = mValue != mGoValue


    /**
     * 값 변화가 거의 반영되지 않는 수준까지 왔으면 true 를 반환합니다.
     * 그렇지 않으면 false 를 반환합니다.
     */
    fun almostGone() = abs(mGoValue - mValue) < 0.0001f


    /**
     * 현재 값을 반환합니다.
     */
    fun value() = mValue


    /**
     * 다음 touch() 들이 이동할 목적지를 지정합니다.
     * go() 로 목적지를 설정하고 touch() 마다 mValue 가 조금씩 목적지와 가까워집니다.
     * 목적지로 가까워지는 정도는 지정된 mDeltaComputer 에 따라 달라집니다.
     */
    fun go(toValue: Float) {
        mGoValue = toValue
    }


    /**
     * 값을 즉시 지정합니다.
     * go() 를 거치지 않고 즉시 목적지에 값이 이동합니다.
     */
    fun goDirect(toValue: Float) {
        mGoValue = toValue
        mValue = mGoValue
    }


    /**
     * 값이 변했으면 true 를 반환합니다.
     * 변경된 값은 반환 값으로는 알 수 없으구 value() 나 저장하고 있던 값을 사용해야 합니다.
     */
    fun touch(): Boolean {
        // Exact float equality is reliable here because touch() snaps mValue onto mGoValue once it
        // is close enough.
        if(mValue == mGoValue) {
            // 변경사항 없음
            return false
        }
        else {
            run {
                if(mValue > mGoValue) {
                    mValue += mDeltaComputer(mValue, mGoValue)
                    // A delta computer may overshoot, for example with a 1.1 factor. The clamp
                    // keeps the value from passing the target.
                    if(mValue < mGoValue) { mValue = mGoValue }
                } else {
                    mValue += mDeltaComputer(mValue, mGoValue)
                    if(mValue > mGoValue) { mValue = mGoValue }
                }

                // Proportional steps shrink and would never land exactly, so values within 0.001
                // snap to the target and isChanging() becomes false.
                if(abs(mGoValue - mValue) < 0.001f) {
                    mValue = mGoValue
                }
            }

            // 값이 변했으므로 true 를 반환합니다.
            return true
        }
    }


}
