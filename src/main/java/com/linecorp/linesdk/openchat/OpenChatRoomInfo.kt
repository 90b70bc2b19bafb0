/*
 * Carries an Open Chat room's id and landing page URL as a Parcelable, so it can be put into an
 * Intent or Bundle.
 */
package com.linecorp.linesdk.openchat

import android.os.Parcel
import android.os.Parcelable

data class OpenChatRoomInfo(
    val roomId: String,
    val landingPageUrl: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(roomId)
        writeString(landingPageUrl)
    }

    companion object CREATOR : Parcelable.Creator<OpenChatRoomInfo> {
        /**
         * Fields are read in the same order writeToParcel wrote them. A null string read from the
         * parcel throws.
         */
        override fun createFromParcel(parcel: Parcel) = OpenChatRoomInfo(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<OpenChatRoomInfo?> = arrayOfNulls(size)
    }
}
