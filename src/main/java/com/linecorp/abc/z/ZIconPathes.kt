/*
 * Supplies one prebuilt icon as a ZPathPack. The companion pairs a single ZPath's path-data string
 * with opaque white and builds the pack. Every call creates a new pack.
 */
package com.linecorp.abc.z

import com.linecorp.abc.z.spec.path.ZPath
import com.linecorp.abc.z.spec.path.ZPathPack

class ZIconPathes {

    companion object {
        /**
         * toInt() keeps the bit pattern of the Long 0xFFFFFFFF, which is -1, meaning opaque white
         * in ARGB.
         */
        private val ColorWhite = 0xFFFFFFFF.toInt()
        val colorWhite get() = ColorWhite

        fun makeIconCheckWhitePathPack() = ZPathPack.VPathPackBuilder().add(
            ZPath("M 11.734375 0.001953125 C 11.102848 -0.046342225 10.673677 0.45569864 10.378906 0.94335938 C 8.6293332 3.4860829 6.8775345 6.0325819 5.1289062 8.5722656 C 4.1343026 7.5086623 3.1497144 6.4360217 2.1484375 5.3789062 C 1.4879513 4.7384842 0.27123562 5.1147527 0.056640625 6 C -0.16024003 6.6219246 0.20652254 7.2124756 0.6484375 7.6210938 C 1.9104781 8.972025 3.1607698 10.333496 4.4296875 11.677734 C 5.030826 12.250514 6.0777432 12.014053 6.4414062 11.291016 C 8.5698234 8.1889674 10.714945 5.0964439 12.833984 1.9882812 C 13.328051 1.1804398 12.69413 -0.008027755 11.734375 0.001953125 z ",
            colorWhite
        )
        ).build()

    }


}
