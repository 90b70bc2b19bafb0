/*
 * Empty component whose height forms the gap between wrapped rows.
 */
package com.linecorp.abc.z.spec.text

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost

class ZCompTextALineSpace(host: ZHost, width: Float, height: Float): ZComponent(host, width, height)
{
}
