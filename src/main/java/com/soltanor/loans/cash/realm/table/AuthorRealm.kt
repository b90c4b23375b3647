/*
 * Plain holder of an author's fields; id defaults to -1 and the strings default to empty.
 */
package com.soltanor.loans.cash.realm.table

class AuthorRealm {
    var id: Int = -1
    var slug: String = ""
    var name: String = ""
    var first_name: String = ""
    var last_name: String = ""
    var nickname: String = ""
    var url: String = ""
    var description: String = ""
}
