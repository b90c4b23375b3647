/*
 * Plain holder of a comment; numbers default to -1 and strings to empty.
 */
package com.soltanor.loans.cash.realm.table

class CommentRealm {
    var id: Int = -1
    var name: String = ""
    var url: String = ""
    var date: String = ""
    var content: String = ""
    var parent: Int = -1
}
