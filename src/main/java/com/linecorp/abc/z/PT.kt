package com.linecorp.abc.z

/**
 * Unit of component positions and sizes (pixels on the host's canvas).
 */
typealias PT = Float
