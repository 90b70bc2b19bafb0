/*
 * Occupies a fixed width and height and adds nothing else to ZComponent.
 */
package com.linecorp.abc.z

class ZCompSpace(host: ZHost, width: Float, height: Float): ZComponent(host, width, height)
