/*
 * Holds process-wide statics that onCreate sets once: the running Application, an AppPreference
 * store built on it, and its Resources. Each one stays null until the Application has been
 * created.
 */
package com.soltanor.loans.cash

import android.app.Application
import android.content.res.Resources
import com.soltanor.loans.cash.data.prefs.AppPreference

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        prefs = AppPreference(this)
        mResources = resources
    }

    companion object {
        var instance: App? = null
        var prefs: AppPreference? = null
        var mResources: Resources? = null
    }
}
