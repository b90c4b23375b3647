/*
 * Carries a notification's title, content and post id, with the post id defaulting to -1.
 */
package com.soltanor.loans.cash.data.models

import java.io.Serializable

class FcmNotif : Serializable {
    var title:String = ""
    var content:String = ""
    var post_id:Int = -1
}
