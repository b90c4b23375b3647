package com.soltanor.loans.cash.data.models

/**
 * What the loan form collects, one step each: the rounded amount, the zip and the email.
 */
data class UserInfoModel(
    var loanAmount: Int,
    var zip: String,
    var email: String
)
