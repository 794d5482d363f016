/*
 * Shows the profile page as a header view above a three-column grid of function tiles.
 * onNetRequest posts to "/userMainCenter". On success the response refreshes the header and fills
 * the list, while failure or cancel switches the loading view to an error message. Tapping a tile
 * opens a sub-page or clears the cache and reloads. The opened and visible state is passed on to
 * PresentPackSubPageIdeal so the surrounding pager can track this page.
 */
package net.selvobex.lk.vena.reword.sub_page.profile

import android.os.Bundle
import android.text.format.Formatter
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.game.network.callback.cancel
import com.example.game.network.callback.failure
import com.example.game.network.callback.success
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.post

import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.funds.list.ls.KBaseViewHolder
import net.selvobex.lk.vena.funds.util.ACache
import net.selvobex.lk.vena.funds.ui.paper.SimpleListPaper
import net.selvobex.lk.vena.hook.LKAccording
import net.selvobex.lk.vena.reword.sub_page.PresentPackSubPageIdeal
import net.selvobex.lk.vena.reword.sub_page.profile.account_band.AccountBandSettingPaper
import net.selvobex.lk.vena.reword.sub_page.profile.account_setting.AccountSettingPaper
import net.selvobex.lk.vena.reword.sub_page.profile.password_setting.PasswordSettingPaper
import net.selvobex.lk.vena.reword.sub_page.service.sub_page.my_issue_history.MyHistoryPaper

class ProfilePaper : SimpleListPaper<UserProfileFun>(), PresentPackSubPageIdeal {

    companion object {
        private const val TAG = "ProfileFragment"

        /**
         * The page is created with an empty Bundle, so it reads no arguments.
         */
        fun newInstance() = ProfilePaper().apply {
            arguments = Bundle()
        }
    }

    /**
     * Written only by onPageOpenedStatus and read back through isPageOpened.
     */
    private var onViewOpened = false


    private var mLayoutManager: GridLayoutManager? = null
    private var mHeader: ProfileHeaderView? = null

    /** ******************* Override ********************************** */
    override fun animateDuration(): Long {
        // Both supertypes supply this method, so the interface's implementation is chosen
        // explicitly.
        return super<PresentPackSubPageIdeal>.animateDuration()
    }

    override fun convertItem(helper: KBaseViewHolder?, item: UserProfileFun) {
        // The subtitle is hidden when the description is empty, so only tiles with text show a
        // second line.
        helper?.setImageNetUrl(R.id.mAvatar, item.images)
            ?.setText(R.id.mTitle, item.name)
            ?.setText(R.id.mTitleEx, item.description)
            ?.setViewVisible(R.id.mTitleEx, item.description.length > 0)
    }


    override fun getItemLayout(): Int = R.layout.lk_profile_fragment_item_list

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // The grid manager is created once and reused across calls, and onDestroy clears it so a
        // recreated view gets a fresh one.
        return (mLayoutManager ?: GridLayoutManager(requireContext(), 3).also {
            mLayoutManager = it
        })
    }

    override fun icon(): Int = R.drawable.lk_gift_floating_profile

    override fun isPageOpened(): Boolean = onViewOpened

    override fun loadListDate(ls: Collection<UserProfileFun?>?) {
        ls?.forEach {
            // Only the cache tile is changed: its description is replaced by the current cache
            // size, formatted as a readable size string for the device locale, and null entries
            // are skipped.
            if (it?.id == UserProfileFun.ACache_SETTING) {
                it?.apply {
                    isShowExt = true
                    description = Formatter.formatFileSize(LKAccording.getContext(), ACache.get().cacheSize())
                }
            }
        }
        super.loadListDate(ls)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The profile list is a single fixed page, so load-more, forced refresh and the base
        // back-press handling are all turned off.
        enableLoadMore = false
        alwaysRefresh = false
        mSuperBackPressedSupport = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flags are reset so that a new view runs init and loading again instead of treating
        // itself as already loaded.
        isInitView = false
        isLoaded = false
        mLayoutManager = null
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        mAdapter?.footerWithEmptyEnable = false
        mAdapter?.headerWithEmptyEnable = false
        // With flow mode off, the header and footer span the whole row of the three-column grid
        // rather than taking a single cell.
        mAdapter?.headerViewAsFlow = false
        mAdapter?.footerViewAsFlow = false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = mAdapter?.getItem(position)
        // The four navigation tiles are debounced per view, so a rapid double tap opens only one
        // sub-page. Ids not listed here do nothing.
        when (item?.id) {
            UserProfileFun.ACCOUNT_SETTING -> if (DebouncingUtils.isValid(view)) start(
                AccountSettingPaper.newInstance(item.name)
            )
            UserProfileFun.PASSWORD_SETTING -> if (DebouncingUtils.isValid(view)) start(
                PasswordSettingPaper.newInstance()
            )
            UserProfileFun.ACCOUNT_BAND_SETTING -> if (DebouncingUtils.isValid(view)) start(
                AccountBandSettingPaper.newInstance()
            )
            UserProfileFun.CONTACT_SERVICE_SETTING -> if (DebouncingUtils.isValid(view)) start(
                MyHistoryPaper.newInstance(item.name)
            )
            UserProfileFun.ACache_SETTING -> {
                // The cache is cleared and the profile is fetched again, so loadListDate
                // recomputes the cache tile's size from the emptied cache.
                ACache.get().clear()
                getUserProfile()
            }
        }
    }

    override fun onNetRequest() {
        getUserProfile()
    }

    private fun getUserProfile() {
        "/userMainCenter".post().asyncObj(
            clazz = ModulesClazz(UserProfileBean::class.java)
        ) { resultCall ->
            resultCall.success { response: UserProfileBean ->
                mHeader?.upData(response)
                // The header is updated before the list, and the list goes through loadListDate so
                // the cache size is filled in before the adapter gets the items.
                mLoading?.showContent()
                loadListDate(response.list)
            }
            resultCall.failure {
                // A server or parse failure shows the message that came back, while a cancel shows
                // the generic no-network string.
                mLoading?.errorText = it.msg
                mLoading?.showError()
            }
            resultCall.cancel {
                mLoading?.errorText = LKAccording.getContext().getString(R.string.lk_str_not_network)
                mLoading?.showError()
            }
        }
    }

    override fun onPageOpenedStatus(mOpenedStatus: Boolean) {
        onViewOpened = mOpenedStatus
    }

    override fun onPageSupportInvisible() {
        super<PresentPackSubPageIdeal>.onPageSupportInvisible()
    }

    override fun onPageSupportVisible() {
        super<PresentPackSubPageIdeal>.onPageSupportVisible()
    }

    override fun onRootView(): View = this.requireView()

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Support visibility changes are forwarded to the interface's page handlers.
        onPageSupportInvisible()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        onPageSupportVisible()
    }

    override fun pageId(): Int = 4

    override fun title(): Int = R.string.lk_gift_floating_profile

    override fun addHeaderAndFooterInList() {
        super.addHeaderAndFooterInList()
        // header
        val header = ProfileHeaderView(_mActivity)
        mHeader = header
        mAdapter?.addHeaderView(header)
    }

}
