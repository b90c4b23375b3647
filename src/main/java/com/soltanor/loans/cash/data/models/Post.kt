/*
 * A Serializable post, passed whole in an Intent extra to the details screen.
 */
package com.soltanor.loans.cash.data.models

import java.io.Serializable

class Post : Serializable {
    var id: Int = -1
    var title: String = ""
    var date: String = ""
    var content: String = ""
    var author: Author? = null
}
