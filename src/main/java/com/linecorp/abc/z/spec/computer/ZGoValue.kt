package com.linecorp.abc.z.spec.computer

import kotlin.math.abs

/**
 * 대상을 지정하면 조금씩 그 대상까지 이동하는 값 표현입니다.
 */
class ZGoValue(initValue: Float, delta: Float = 0.1f) {

    private var mValue = initValue
    private var mGoValue = initValue
    /**
     * abs means only the target decides the direction. A delta of 0 never reaches a different
     * target.
     */
    private val mDelta = abs(delta)


    /**
     * 현재 값을 반환합니다.
     */
    fun value() = mValue

    fun goValue() = mGoValue

    /**
     * 다음 touch() 들이 이동할 목적지를 지정합니다.
     * go() 로 목적지를 설정하고 touch() 마다 mValue 가 조금씩 목적지와 가까워집니다.
     * 목적지로 가까워지는 정도는 지정된 mDelta 에 따라 달라집니다.
     */
    fun go(toValue: Float) {
        mGoValue = toValue
    }


    fun touch() {
        if(mValue != mGoValue) {
            if(mGoValue > mValue) {
                // Fixed steps with a clamp: going from 0 toward 0.6 with delta 0.25 gives 0.25,
                // 0.5, then 0.6.
                mValue += mDelta
                if(mValue > mGoValue) mValue = mGoValue
            } else {
                mValue -= mDelta
                if(mValue < mGoValue) mValue = mGoValue
            }
        }
    }

    fun isSame() = mValue == mGoValue


}
