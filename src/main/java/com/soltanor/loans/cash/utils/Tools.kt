/*
 * Groups stateless helpers used by the screens. They show an about dialog, open the store page or
 * any address through an ACTION_VIEW intent, convert dp to pixels, and run a background request
 * that caches the offer data in preferences.
 */
package com.soltanor.loans.cash.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.soltanor.loans.cash.App
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.api.ApiApp
import io.reactivex.schedulers.Schedulers

object Tools {

    fun aboutAction(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.about)
            .setMessage(R.string.about_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun rateAction(activity: Activity) {
        directLinkToBrowser(activity, "https://play.google.com/store/apps/details?id=" + activity.packageName)
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.75 gives
        // 17.5, then 18.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun directLinkToBrowser(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Asks the API for the offer data and saves it as payday_data, the JSON of DataModel that the
     * loan form's last step reads.
     */
    fun requestInfoApi(activity: Activity) {
        // The request runs on the io scheduler, and the save happens there too. A failure is only
        // logged, so any earlier payday_data stays in place.
        ApiApp.create(ApiApp.BASE_URL).getInfo()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { App.prefs!!.putString("payday_data", Gson().toJson(it)) },
                { Log.e(activity.javaClass.name + " errorInfo", it.message.toString()) }
            )
    }
}
