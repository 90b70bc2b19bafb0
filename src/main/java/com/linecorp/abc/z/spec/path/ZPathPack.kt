/*
 * Groups ZPath shapes into one drawable unit whose bounds start at the origin. The builder
 * collects paths in order. build() unions their bounds and shifts every path so the union's
 * top-left lands on (0,0), and width() and height() then report the group's size. draw() scales
 * the group about the origin.
 */
package com.linecorp.abc.z.spec.path

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import java.util.ArrayList

class ZPathPack private constructor(
    private val pathes:Array<ZPath>,
    private val bounds:RectF
){

    fun width():Float = bounds.width()

    fun height():Float = bounds.height()

    fun draw(canvas:Canvas, scaleX:Float, scaleY:Float){
        // save and restore keep the scale from leaking into later drawing on the same canvas.
        canvas.save().also {
            canvas.scale(scaleX, scaleY, 0f, 0f)
            for( pt in pathes ){
                pt.draw(canvas)
            }
            canvas.restore()
        }
    }

    class VPathPackBuilder(){

        private val pathes = ArrayList<ZPath>()

        fun add(path:ZPath):VPathPackBuilder{
            pathes.add(path)
            return this
        }

        fun build():ZPathPack{
            val bounds = RectF()
            if( pathes.size > 0 ){
                val allAreaRect = RectF().also{
                    pathes[0].computeBounds(it)
                }
                val tmp = RectF()
                var index = 1
                val size = pathes.size
                while(index < size){
                    pathes[index].computeBounds(tmp)
                    allAreaRect.union(tmp)
                    index++
                }
                bounds.set(allAreaRect)
                // For a union with left 10 and top -30, dx is -10 and dy is 30, which moves the
                // bounds to start at (0,0).
                val dx = -bounds.left
                val dy = -bounds.top
                bounds.offset(dx, dy)

                // transform all path...
                Matrix().also {
                    it.setTranslate(dx, dy)
                    for (pt in pathes) {
                        // The ZPath objects added to the builder are moved in place, not copied.
                        pt.transform(it)
                    }
                }
            }else{
                bounds.set(0f, 0f, 0f, 0f)
            }

            return ZPathPack(
                    Array(pathes.size){ pathes[it] },
                    bounds
            )
        }

        /**
         * Uses the caller's rectangle as given; no union or translation is applied to the paths.
         */
        fun build(bounds:RectF):ZPathPack{
            return ZPathPack(
                Array(pathes.size){ pathes[it] },
                bounds
            )
        }
    }

}
