/*
 * Holds a comment's id, author name, URL, date text, content and parent id and copies them into a
 * new CommentRealm.
 */
package com.soltanor.loans.cash.data.models

import com.soltanor.loans.cash.realm.table.CommentRealm
import java.io.Serializable

class Comment : Serializable{
    var id:Int = -1
    var name:String = ""
    var url:String = ""
    /**
     * The date is kept as plain text and copied unparsed.
     */
    var date:String = ""
    var content:String = ""
    var parent:Int = -1

    fun getObjectRealm() : CommentRealm{
        val commentRealm = CommentRealm()
        commentRealm.id = id
        commentRealm.name = name
        commentRealm.url = url
        commentRealm.date = date
        commentRealm.content = content
        commentRealm.parent = parent
        return commentRealm
    }

}
