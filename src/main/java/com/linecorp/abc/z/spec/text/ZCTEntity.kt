/*
 * Contract for text-flow pieces that report a width and may split to fit the remaining width of a
 * line.
 */
package com.linecorp.abc.z.spec.text

interface ZCTEntity {
    fun prop():ZTTextProperty
    fun split(frontWidth:Float):ArrayList<ZCTEntity>
    fun width():Float
    fun canSplit(frontWidth:Float):Boolean
}
