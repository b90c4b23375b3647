/*
 * Shows a paged list of posts fetched from a remote API, with pull-to-refresh, endless scrolling,
 * and views that replace the list on failure or on an empty result. onViewCreated wires the
 * adapter's click and load-more callbacks and the refresh listener, then asks for page 1. Every
 * page request goes through requestAction, which hides the error and empty views, shows a progress
 * indicator and posts the network call 250 ms later. Answers arrive on the main thread and go to
 * displayApiResult or onFailRequest. postTotal decides whether more pages are fetched, and
 * failedPage is the page that the retry button asks for again.
 */
package com.soltanor.loans.cash.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.soltanor.loans.cash.App
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.adapters.AdapterPostListHome
import com.soltanor.loans.cash.api.ApiApp
import com.soltanor.loans.cash.api.ListPostModel
import com.soltanor.loans.cash.data.models.Post
import com.soltanor.loans.cash.receivers.ConnectivityReceiver
import com.soltanor.loans.cash.ui.activities.MainActivity
import com.soltanor.loans.cash.ui.activities.PostDetailsActivity
import com.soltanor.loans.cash.utils.Tools
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.fragment_home.view.*
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar

class HomeFragment : Fragment() {
    //For load data
    private var mAdapter: AdapterPostListHome? = null
    /**
     * Page number of the last failed request, which the retry button passes back to requestAction;
     * it starts at 0.
     */
    private var failedPage: Int = 0
    /**
     * Total post count from the last successful answer; load-more compares it with the adapter's
     * item count to decide whether another page exists.
     */
    private var postTotal: Int = 0


    private var rootView: View? = null
    /**
     * Delays each page request; onDestroy removes any request it still holds.
     */
    private val handler = Handler()
    /**
     * Holds each subscription from requestListPostApi so that onDestroy can drop them all at once.
     */
    private val requests = CompositeDisposable()
    /**
     * Cash amount last chosen on the slider, shown with a "$" label; it is reset to 100 each time
     * the slider is set up.
     */
    private var updatedValue: Int = 100

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is kept in rootView because the show helpers look up their views through it.
        rootView = inflater.inflate(R.layout.fragment_home, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().recyclerViewHome.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        requireView().recyclerViewHome.setHasFixedSize(true)

        //set data and list adapter
        mAdapter = AdapterPostListHome(
            activity!!.applicationContext,
            requireView().recyclerViewHome,
            ArrayList()
        )
        recyclerViewHome.adapter = mAdapter
        mAdapter!!.setOnItemClickListener(object : AdapterPostListHome.OnItemClickListener {
            override fun onItemClick(view: View, obj: Post, position: Int) {
                PostDetailsActivity.navigate(activity as MainActivity, view, obj)
            }
        })
        mAdapter!!.setOnLoadMoreListener(object : AdapterPostListHome.OnLoadMoreListener {
            override fun onLoadMore(current_page: Int) {
                // A page is fetched only when the server reported more posts than the adapter
                // holds and the page is nonzero. For example, postTotal 45 with 20 items and
                // current_page 2 requests page 3. Otherwise setLoaded clears the adapter's loading
                // state.
                if (postTotal > mAdapter!!.itemCount && current_page != 0) {
                    requestAction(current_page + 1)
                } else {
                    mAdapter!!.setLoaded()
                }
            }
        })

        // on swipe list
        requireView().swipe_refresh_layout_home!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The list is emptied before page 1 is requested, so the refreshed page does not
                // land after the old items.
                mAdapter!!.resetListData()
                requestAction(1)
            }
        })

        // The first page loads as soon as the view exists.
        requestAction(1)
        Tools.requestInfoApi(activity!!)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun displayApiResult(posts: List<Post>) {
        // The spinner stops, and the empty view appears only when this page came back with no
        // posts.
        mAdapter!!.insertData(posts)
        swipeProgress(false)
        if (posts.isEmpty()) showNoItemView(true)
    }

    private fun requestListPostApi(pageNo: Int) {
        Log.d("LOG_WP", "HomeFragment requestListPostApi")
        // A new API client is built for each request.
        val apiService = ApiApp.create(ApiApp.BASE_URL)
        // Asks for the given page with the adapter's page size. The call runs on an IO thread and
        // delivers on the main thread, where views may be touched.
        apiService.getPostByPage(pageNo, AdapterPostListHome.PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ListPostModel> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // Kept so that onDestroy can clear it.
                    requests.add(d)
                }

                override fun onNext(result: ListPostModel) {
                    // A response counts only when status is "ok"; any other status is handled like
                    // a network error for the same page.
                    if (result.status == "ok") {
                        postTotal = result.count_total
                        displayApiResult(result.posts)
                    } else {
                        onFailRequest(pageNo)
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e(javaClass.name + " errorLoad", e.message)
                    onFailRequest(pageNo)
                }
            })
    }

    private fun onFailRequest(pageNo: Int) {
        // Storing the page lets retry repeat this exact request, whether it was the first page or
        // a later one.
        failedPage = pageNo
        mAdapter!!.setLoaded()
        swipeProgress(false)
        // The message depends on the connectivity state at the moment of failure: failed_text when
        // connected, no_internet_text otherwise.
        if (ConnectivityReceiver.isConnected) {
            showFailedView(true, App.mResources!!.getString(R.string.failed_text))
        } else {
            showFailedView(true, App.mResources!!.getString(R.string.no_internet_text))
        }
    }

    /**
     * Every page request passes through here: the first load, refresh, load-more and retry.
     */
    private fun requestAction(pageNo: Int) {
        showFailedView(false, "")
        showNoItemView(false)
        // Page 1 shows the swipe spinner, and later pages show the adapter's loading indicator
        // instead.
        if (pageNo == 1) {
            swipeProgress(true)
        } else {
            mAdapter!!.setLoading()
        }
        // The call starts 250 ms later through the handler, so onDestroy can cancel it before it
        // runs.
        handler.postDelayed(Runnable { requestListPostApi(pageNo) }, 250)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending and sent page requests are dropped, so no answer reaches the destroyed view.
        handler.removeCallbacksAndMessages(null)
        requests.clear()
        swipeProgress(false)
    }

    private fun showFailedView(show: Boolean, message: String?) {
        val lyt_failed = rootView!!.findViewById<View>(R.id.lyt_failed_home)

        val failed_message = rootView!!.findViewById<TextView>(R.id.failed_message)
        // A null message leaves the text empty.
        failed_message.text = if (message == null) "" else message

        if (show) {
            requireView().recyclerViewHome.visibility = View.GONE
            lyt_failed.visibility = View.VISIBLE
        } else {
            requireView().recyclerViewHome.visibility = View.VISIBLE
            lyt_failed.visibility = View.GONE
        }

        val failed_retry = rootView!!.findViewById<Button>(R.id.failed_retry)
        // The listener is set again on each call, and each tap re-requests failedPage.
        failed_retry.setOnClickListener {
            requestAction(failedPage)
        }
    }

    private fun showNoItemView(show: Boolean) {
        val lyt_no_item = rootView!!.findViewById<View>(R.id.lyt_no_item_home)

        val no_item_message = rootView!!.findViewById<TextView>(R.id.no_item_message)
        no_item_message.setText(R.string.no_post)

        if (show) {
            requireView().recyclerViewHome.visibility = View.GONE
            lyt_no_item.visibility = View.VISIBLE
        } else {
            requireView().recyclerViewHome.visibility = View.VISIBLE
            lyt_no_item.visibility = View.GONE
        }
    }

    private fun swipeProgress(show: Boolean) {
        // Returns early when the layout's swipe view cannot be found.
        if (swipe_refresh_layout_home == null) return
        // Hiding takes effect at once. Showing is posted to the view's queue, so it runs after the
        // work already queued on the main thread.
        if (!show) {
            swipe_refresh_layout_home.isRefreshing = show
            return
        }
        requireView().swipe_refresh_layout_home!!.post(object : Runnable {
            override fun run() {
                swipe_refresh_layout_home.isRefreshing = show
            }
        })
    }

    private fun initTextClickable(textView: TextView) {
        // Builds a spannable copy of the by_policy text with two clickable ranges, which open the
        // terms and policy URLs through ACTION_VIEW.
        val plainText = getString(R.string.by_policy)
        val ss = SpannableStringBuilder(plainText)
        val termsSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_url))))
            }
        }
        // The terms span covers the literal phrase found by indexOf. The policy span starts at the
        // first "Privacy" and runs for the length of "Privacy Policy".
        val termsStart = ss.indexOf("Terms and Conditions of Use")
        ss.setSpan(
            termsSpan,
            termsStart,
            termsStart + "Terms and Conditions of Use".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val policySpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))))
            }
        }
        val policyStart = ss.indexOf("Privacy")
        ss.setSpan(
            policySpan,
            policyStart,
            policyStart + "Privacy Policy".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = ss
        // LinkMovementMethod lets taps on the text reach the spans' onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    @SuppressLint("SetTextI18n")
    private fun initIntervalMultipleRangeOfSeekBar(seekBar: DiscreteSeekBar, textCash: TextView) {
        updatedValue = 100
        // The slider has 12 steps, from 0 to 11.
        seekBar.min = 0
        seekBar.max = 11
        textCash.text = "Cash: " + updatedValue + "$"
        // maps slider steps to cash amounts: 100..1000 in steps of 100, then 1500 and 2000
        seekBar.numericTransformer = object : DiscreteSeekBar.NumericTransformer() {
            // For example, step 4 shows 500, step 10 shows 1500 and step 11 shows 2000.
            override fun transform(value: Int): Int {
                return when (value) {
                    in 0..9 -> value * 100 + 100

                    10 -> 1500

                    else -> 2000
                }
            }
        }

        seekBar.setOnProgressChangeListener(object : DiscreteSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: DiscreteSeekBar, newValue: Int, fromUser: Boolean) {
                // Only user drags change the amount; changes made in code leave updatedValue and
                // the label as they are.
                if (fromUser) {
                    // This repeats the transformer's mapping, so the two must change together. For
                    // example, newValue 9 gives 1000 here and on the slider.
                    updatedValue = when (newValue) {
                        in 0..9 -> newValue * 100 + 100

                        10 -> 1500

                        else -> 2000
                    }

                    textCash.text = "Cash: " + updatedValue + "$"
                }
            }

            override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {

            }
        })
    }
}
