/*
 * Plain holder of an attachment's id, address and MIME type.
 */
package com.soltanor.loans.cash.realm.table

class AttachmentRealm {
    var id: Int = -1
    var url: String? = null
    var mime_type: String? = null
}
