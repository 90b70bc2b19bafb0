/*
 * Contract a parent offers its children: liveness, inherited alpha, absolute position and child
 * translation.
 */
package com.linecorp.abc.z

interface ZComponentParent {
    fun isAlive(): Boolean

    fun alphaRate(): Float

    fun computeAbsX(): Float
    fun computeAbsY(): Float

    fun childRePositioned()

    fun childPositionTranslateX(): Float
    fun childPositionTranslateY(): Float
}
