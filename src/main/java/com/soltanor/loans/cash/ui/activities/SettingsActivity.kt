/*
 * Loads the saved API address into a field, or the default when none is saved. On save it writes
 * the trimmed text back and closes.
 */
package com.soltanor.loans.cash.ui.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.soltanor.loans.cash.App
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.api.ApiApp

/**
 * Edits the API server address; ApiApp.create uses the saved one.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val apiUrl = findViewById<EditText>(R.id.api_url)
        apiUrl.setText(App.prefs!!.getString(API_URL) ?: ApiApp.BASE_URL)
        findViewById<Button>(R.id.save).setOnClickListener {
            // A blank value can be saved; ApiApp.create skips blank values and falls back to its
            // baseUrl.
            App.prefs!!.putString(API_URL, apiUrl.text.toString().trim())
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val API_URL = "api_url"
    }
}
