package com.soltanor.loans.cash.api

import com.soltanor.loans.cash.data.models.Post

/**
 * One page of posts; count_total is the number of posts the server holds in all.
 */
class ListPostModel {
    var status: String = ""
    var count_total: Int = 0
    var posts: List<Post> = ArrayList()
}
