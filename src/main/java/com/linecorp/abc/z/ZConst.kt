/*
 * Alignment choices for each axis, as nested enums.
 */
package com.linecorp.abc.z

class ZConst {
    enum class AlignVertical {
        Top,
        Center,
        Bottom
    }

    enum class AlignHorizontal {
        Left,
        Center,
        Right
    }
}
