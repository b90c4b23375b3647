/*
 * Holds a category's id, slug, title, description, parent id and post count and copies them into a
 * new CategoryRealm.
 */
package com.soltanor.loans.cash.data.models

import com.soltanor.loans.cash.realm.table.CategoryRealm
import java.io.Serializable

class Category : Serializable{
    var id:Int = -1
    var slug:String = ""
    var title:String = ""
    var description:String = ""
    /**
     * Both parent and post_count default to -1 until assigned.
     */
    var parent:Int = -1
    var post_count:Int = -1

    fun getObjectRealm() : CategoryRealm{
        val categoryRealm = CategoryRealm()
        categoryRealm.id = id
        categoryRealm.slug = slug
        categoryRealm.title = title
        categoryRealm.description = description
        categoryRealm.parent = parent
        categoryRealm.post_count = post_count
        return categoryRealm
    }

}
