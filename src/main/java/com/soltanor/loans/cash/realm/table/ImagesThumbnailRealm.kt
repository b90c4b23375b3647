/*
 * Wraps an optional FullImageRealm under the name full, null by default.
 */
package com.soltanor.loans.cash.realm.table

class ImagesThumbnailRealm {
    var full: FullImageRealm? = null
}
