/*
 * Wraps an optional full-size FullImage and converts it into an ImagesThumbnailRealm that holds
 * that image's realm copy.
 */
package com.soltanor.loans.cash.data.models

import com.soltanor.loans.cash.realm.table.ImagesThumbnailRealm
import java.io.Serializable

class ImagesThumbnail : Serializable{
    var full: FullImage? = null

    fun getObjectRealm() : ImagesThumbnailRealm{
        val imagesThumbnailRealm = ImagesThumbnailRealm()
        // full must be set first, because the !! throws a NullPointerException when it is null.
        imagesThumbnailRealm.full = full!!.getObjectRealm()
        return imagesThumbnailRealm
    }

}
