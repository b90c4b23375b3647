/*
 * Shows one post that arrives whole as a Serializable extra. navigate packs the post and starts
 * the screen with a shared-element transition. onCreate unpacks it and fills the title, date,
 * author and HTML content views. Up in the action bar simply finishes the screen.
 */
package com.soltanor.loans.cash.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.text.HtmlCompat
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.data.models.Post

class PostDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The cast fails if the extra is absent, so this screen must be started through navigate.
        val post = intent.getSerializableExtra(EXTRA_POST) as Post
        findViewById<TextView>(R.id.title).text = post.title
        findViewById<TextView>(R.id.date).text = post.date
        findViewById<TextView>(R.id.author).text = post.author?.name
        // content holds HTML, which is rendered to styled text in legacy mode.
        findViewById<TextView>(R.id.content).text = HtmlCompat.fromHtml(post.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val EXTRA_POST = "post"

        /**
         * Opens the post, with the tapped row as the shared element of the transition.
         */
        fun navigate(activity: Activity, view: View, post: Post) {
            val intent = Intent(activity, PostDetailsActivity::class.java)
            intent.putExtra(EXTRA_POST, post)
            // EXTRA_POST also serves as the transition name, which the shared view in the new
            // layout must carry for the animation to run.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, EXTRA_POST)
            ActivityCompat.startActivity(activity, intent, options.toBundle())
        }
    }
}
