/*
 * Wraps a single image URL, empty by default, and copies it into a new FullImageRealm.
 */
package com.soltanor.loans.cash.data.models

import com.soltanor.loans.cash.realm.table.FullImageRealm
import java.io.Serializable

class FullImage : Serializable{
    var url:String = ""

    fun getObjectRealm() : FullImageRealm{
        val fullImageRealm = FullImageRealm()
        fullImageRealm.url = url
        return fullImageRealm
    }

}
