/*
 * Groups a browser flag with four payday string values in one data class.
 */
package com.soltanor.loans.cash.data.models

data class DataModel (
    var browser : Boolean,
    var payday : String,
    var paydayAmount : String,
    var paydayZip : String,
    var paydayEmail : String
)
