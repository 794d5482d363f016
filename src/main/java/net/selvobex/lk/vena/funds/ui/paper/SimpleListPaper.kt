/*
 * Base for list pages. Subclasses give the item layout, bind items in convertItem and fetch data
 * in onNetRequest, then hand results to loadListDate and switch mLoading. onViewCreated builds
 * StateView and then the adapter. Visibility is worked out from resume, pause and hide changes, so
 * a page hidden under another neither loads nor counts as visible. start() stacks pages in the
 * same container through the back stack.
 */
package net.selvobex.lk.vena.funds.ui.paper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.funds.list.ls.KBaseViewHolder

/**
 * A page with one list of T under a loading state. It asks for its data when it is first visible,
 * and on each visit when alwaysRefresh is set.
 */
abstract class SimpleListPaper<T> : Fragment() {
    protected var mAdapter: BaseQuickAdapter<T, KBaseViewHolder>? = null
    protected var mLoading: StateView? = null
    protected var enableLoadMore = true
    protected var alwaysRefresh = false
    protected var mSuperBackPressedSupport = true
    /**
     * Set only after onInitView returns.
     */
    protected var isInitView = false
    /**
     * Set before onNetRequest, so a page loads once unless alwaysRefresh is set.
     */
    protected var isLoaded = false
    /**
     * requireActivity throws when the fragment is not attached.
     */
    protected val _mActivity: FragmentActivity
        get() = requireActivity()

    abstract fun getItemLayout(): Int

    abstract fun convertItem(helper: KBaseViewHolder?, item: T)

    abstract fun onNetRequest()

    open fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    open fun addHeaderAndFooterInList() {}

    open fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    open fun animateDuration() = 300L

    open fun loadListDate(ls: Collection<T?>?) {
        // Null items are dropped first: for example, [a, null, b] shows two rows.
        mAdapter?.setList(ls?.filterNotNull())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.lk_simple_list_paper, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // StateView exists before onInitView, so subclasses can use mLoading there.
        mLoading = StateView(view)
        onInitView(savedInstanceState)
        isInitView = true
    }

    open fun onInitView(savedInstanceState: Bundle?) {
        mAdapter = object : BaseQuickAdapter<T, KBaseViewHolder>(getItemLayout()) {
            override fun convert(holder: KBaseViewHolder, item: T) = convertItem(holder, item)

            // Makes the adapter create KBaseViewHolder, so convertItem gets its extra helpers.
            override fun createBaseViewHolder(view: View) = KBaseViewHolder(view)
        }.apply { setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) } }
        requireView().findViewById<RecyclerView>(R.id.lk_list).also {
            it.layoutManager = getLayoutManager()
            it.adapter = mAdapter
        }
        addHeaderAndFooterInList()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs for a hidden page. The check keeps a page hidden by start() from
        // loading or counting as visible.
        if (!isHidden) onSupportVisible()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onSupportInvisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hide and show transactions do not pause the fragment, so this is how start() and the
        // back press reach onSupportVisible.
        if (hidden) onSupportInvisible() else onSupportVisible()
    }

    open fun onSupportVisible() {
        // For example: on the first visit isLoaded is false and data is fetched. Later visits
        // fetch only when alwaysRefresh is true.
        if (!isLoaded || alwaysRefresh) {
            isLoaded = true
            onNetRequest()
        }
    }

    open fun onSupportInvisible() {}

    /**
     * Opens fragment over this page in the same container; back comes here again.
     */
    fun start(fragment: Fragment) {
        // Adds into the id of this page's parent view, so the page's view must sit directly in the
        // fragment container.
        parentFragmentManager.beginTransaction().hide(this).add((requireView().parent as View).id, fragment)
            .addToBackStack(null).commit()
    }

    /**
     * Loading until the content or the error is shown.
     */
    class StateView(view: View) {
        /**
         * All three ids must be in the view passed in, and in this file that is the page's root.
         */
        private val content = view.findViewById<View>(R.id.lk_list)
        private val loading = view.findViewById<View>(R.id.lk_state_loading)
        private val error = view.findViewById<TextView>(R.id.lk_state_error)
        /**
         * Set the text before showError so the message is shown with it.
         */
        var errorText: CharSequence
            get() = error.text
            set(value) {
                error.text = value
            }

        fun showContent() = show(content)

        fun showError() = show(error)

        /**
         * Exactly one of the three is visible; the other two are GONE.
         */
        private fun show(shown: View) = listOf(content, loading, error).forEach {
            it.visibility = if (it === shown) View.VISIBLE else View.GONE
        }
    }
}
