/*
 * Describes an image by a source kind and a URI, and turns it into resource-pool images and sized
 * entity components for a ZHost. getImageResource picks the pool loader from the kind, and both
 * component builders go through it; the second one adds a color blend on top.
 */
package com.linecorp.abc.vvid_view.ui.util

import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.ZResImage

//----------------------------------------
// VImage
//
abstract class VImage(
    private val type : Type,
    val imageUri  : String)
{
    //------------------------------------
    // Type
    //
    enum class Type {
        Asset,
        Url
    }

    //------------------------------------
    // Property
    //
    val uriString : String
        get() =
            when(type) {
                // Asset URIs gain an asset: prefix, so icon.png becomes asset:icon.png, while URL
                // URIs pass through unchanged.
                Type.Asset -> "asset:$imageUri"
                Type.Url   -> imageUri
            }

    //------------------------------------
    // Util
    //
    fun getImageResource(host: ZHost) : ZResImage {
        return when(type) {
            Type.Asset -> host.resourcePool.getAssetImage( imageUri )
            Type.Url   -> host.resourcePool.getUrlImage( imageUri )
        }
    }

    /**
     * The sizeFixAfter callback is null by default and is handed to ZCompEntity as is.
     */
    fun makeComponent(host: ZHost, size:Float, sizeIsHeight:Boolean, sizeFixAfter:((ZCompEntity)->Unit)?=null) : ZComponent {
        return ZCompEntity(
            host,
            ZEntityImage(
                host = host,
                image = getImageResource(host),
                size = size,
                sizeIsHeight = sizeIsHeight
            ),
            sizeFixAfter)
    }

    /**
     * Loads the base image first, then asks the pool for a copy blended with color.value.
     */
    fun makeColorBlendedComponent(host: ZHost, size:Float, sizeIsHeight:Boolean, color:VColor, sizeFixAfter:((ZCompEntity)->Unit)?=null) : ZComponent {
        return ZCompEntity(
            host,
            ZEntityImage(
                host = host,
                image = host.resourcePool.getColorBlendedImage( getImageResource(host), color.value),
                size = size,
                sizeIsHeight = sizeIsHeight
            ),
            sizeFixAfter)
    }

}
