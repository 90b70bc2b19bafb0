/*
 * Checks that every VEasing value maps elapsed time 0 of a 400 duration to 0 and 400 to 1, then
 * spot-checks curve shapes at fixed fractions.
 */
package com.linecorp.abc.z.looper.ease

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VEasingTest {
    @Test
    fun easingsRunFromZeroToOneWithTheirShapes() {
        for (e in VEasing.values()) {
            assertEquals(e.name, 0.0, e.compute(0.0, 400.0), 1e-3)
            assertEquals(e.name, 1.0, e.compute(400.0, 400.0), 1e-3)
        }
        // At 200 of 400, EaseInQuad gives 0.5 squared, which is 0.25.
        assertEquals(0.25, VEasing.EaseInQuad.compute(200.0, 400.0), 1e-9)
        assertEquals(0.5, VEasing.EaseInOutcubic.compute(200.0, 400.0), 1e-9)
        assertEquals(0.5, VEasing.EaseOutInQuad.compute(200.0, 400.0), 1e-9)
        assertTrue(VEasing.EaseOutBack.compute(300.0, 400.0) > 1.0)   // overshoots before settling
        assertTrue(VEasing.EaseInBack.compute(100.0, 400.0) < 0.0)    // pulls back before starting
    }
}
