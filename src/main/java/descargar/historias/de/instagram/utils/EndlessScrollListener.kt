package descargar.historias.de.instagram.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Paging listener for a list: once the last row comes into view and the caller is not loading
 * already, onLoadMore asks for the next page. An empty list asks for nothing, so the first page is
 * left to the caller's own initial load.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    /**
     * Pages asked for so far; the first onLoadMore gets page 1.
     */
    private var currentPage = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = layoutManager.itemCount
        // The isLoading check allows one page request at a time while the last row stays visible
        // across many scroll events.
        if (totalItemCount == 0 || isLoading()) return
        // With 12 items, a last visible position of 11 reaches 11 and asks for more.
        if (layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            // Counted before the call, so pages start at 1. It is never reset, so later requests
            // keep counting up.
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
        }
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)

    abstract fun isLoading(): Boolean
}
