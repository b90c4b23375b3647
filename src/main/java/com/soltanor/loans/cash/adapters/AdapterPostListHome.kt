/*
 * Backs the paged posts list. Rows are Post objects, and at most one null entry stands for the
 * loading spinner at the end. The scroll listener asks OnLoadMoreListener for another page when
 * the last row shows and no request is marked as running. The caller then hands the page to
 * insertData, which clears the spinner and the loading flag before appending. The items list
 * belongs to the caller and is changed in place, with a matching notify call after each change.
 */
package com.soltanor.loans.cash.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltanor.loans.cash.R
import com.soltanor.loans.cash.data.models.Post

/**
 * The posts list. A null item is the loading row shown while the next page is requested.
 */
class AdapterPostListHome(
    private val ctx: Context,
    view: RecyclerView,
    private val items: MutableList<Post?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: Post, position: Int)
    }

    interface OnLoadMoreListener {
        fun onLoadMore(current_page: Int)
    }

    /**
     * Set to true by a load-more request or by setLoading, and back to false only by setLoaded;
     * while it is true, scrolling asks for no further page.
     */
    private var loading = false
    private var onItemClickListener: OnItemClickListener? = null
    private var onLoadMoreListener: OnLoadMoreListener? = null

    init {
        // Reaching the last row asks for more, passing the number of pages already loaded.
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loading && lastVisible == itemCount - 1 && onLoadMoreListener != null) {
                    loading = true
                    // With 10 rows this passes 1 and with 20 it passes 2; a partial last page such
                    // as 25 rows still passes 2.
                    onLoadMoreListener!!.onLoadMore(itemCount / PAGE_SIZE)
                }
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        onLoadMoreListener = listener
    }

    fun setLoading() {
        loading = true
        // Adds at most one spinner row, so repeated calls do not stack them.
        if (!items.contains(null)) {
            items.add(null)
            notifyItemInserted(items.size - 1)
        }
    }

    fun setLoaded() {
        loading = false
        // Only one null can be present, since setLoading never adds a second.
        val position = items.indexOf(null)
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun resetListData() {
        items.clear()
        notifyDataSetChanged()
    }

    fun insertData(posts: List<Post>) {
        // The spinner is removed first so that start points where it stood. For example, 10 posts
        // plus the spinner is 11 rows, which drops to 10, and the next 10 posts fill positions 10
        // to 19.
        setLoaded()
        val start = items.size
        items.addAll(posts)
        notifyItemRangeInserted(start, posts.size)
    }

    override fun getItemViewType(position: Int): Int = if (items[position] == null) VIEW_LOADING else VIEW_POST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == VIEW_POST) {
            LayoutInflater.from(ctx).inflate(R.layout.item_post, parent, false)
        } else {
            ProgressBar(ctx)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row is a bare ProgressBar with nothing to bind.
        val post = items[position] ?: return
        holder.itemView.findViewById<TextView>(R.id.title).text = post.title
        holder.itemView.findViewById<TextView>(R.id.date).text = post.date
        // The listener field is read at click time, so a listener set after binding is still used.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, post, position) }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        const val PAGE_SIZE = 10
        private const val VIEW_POST = 1
        private const val VIEW_LOADING = 0
    }
}
