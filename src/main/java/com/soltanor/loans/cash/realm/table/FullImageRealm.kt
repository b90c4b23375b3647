/*
 * Holds one image URL, empty by default; ImagesThumbnailRealm nests it.
 */
package com.soltanor.loans.cash.realm.table

class FullImageRealm {
    var url: String = ""
}
