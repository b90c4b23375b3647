/*
 * Plain holder of a category; id, parent and post_count default to -1.
 */
package com.soltanor.loans.cash.realm.table

class CategoryRealm {
    var id: Int = -1
    var slug: String = ""
    var title: String = ""
    var description: String = ""
    var parent: Int = -1
    var post_count: Int = -1
}
