/*
 * Holds one attachment's id, URL and MIME type and copies them into a new AttachmentRealm for
 * storage.
 */
package com.soltanor.loans.cash.data.models

import com.soltanor.loans.cash.realm.table.AttachmentRealm
import java.io.Serializable

class Attachment : Serializable{
    /**
     * Defaults to -1 until assigned.
     */
    var id:Int = -1
    var url:String? = null
    var mime_type:String? = null

    fun getObjectRealm() : AttachmentRealm {
        val attachmentRealm = AttachmentRealm()
        attachmentRealm.id = id
        attachmentRealm.url = url
        attachmentRealm.mime_type = mime_type
        return attachmentRealm
    }

}
