/*
 * Holds an author's id, slug, names, URL and description, with every string empty by default, and
 * copies each field into a new AuthorRealm.
 */
package com.soltanor.loans.cash.data.models

import com.soltanor.loans.cash.realm.table.AuthorRealm
import java.io.Serializable

class Author: Serializable{
    var id:Int = -1
    var slug:String = ""
    var name:String = ""
    var first_name:String = ""
    var last_name:String = ""
    var nickname:String = ""
    var url:String = ""
    var description:String = ""

    /**
     * Each call builds a fresh AuthorRealm, so later edits to this object do not reach it.
     */
    fun getObjectRealm() : AuthorRealm{
        val authorRealm = AuthorRealm()
        authorRealm.id = id
        authorRealm.slug = slug
        authorRealm.name  = name
        authorRealm.first_name = first_name
        authorRealm.last_name = last_name
        authorRealm.nickname = nickname
        authorRealm.url = url
        authorRealm.description = description
        return authorRealm
    }
}
