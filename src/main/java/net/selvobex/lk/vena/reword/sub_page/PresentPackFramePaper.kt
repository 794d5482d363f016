/*
 * The drawer's root fragment: newInstance stores an index, onCreateView returns a bare FrameLayout
 * with a fixed id, and onViewCreated adds the listed sub page whose pageId equals that index as a
 * child fragment.
 */
package net.selvobex.lk.vena.reword.sub_page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.reword.sub_page.profile.ProfilePaper

/**
 * The drawer's root: shows the sub page whose pageId() is the index, or nothing when none has it.
 */
class PresentPackFramePaper : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(index: Int) = PresentPackFramePaper().apply { arguments = Bundle().apply { putInt("index", index) } }
    }

    /**
     * Builds fresh instances on every call; ProfilePaper is the only page listed, so any other
     * index leaves the frame empty.
     */
    private fun subPages(): List<PresentPackSubPageIdeal> = listOf(ProfilePaper.newInstance())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.lk_sub_page_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val index = requireArguments().getInt("index")
        // The safe cast drops a listed page that is not a Fragment.
        val page = subPages().firstOrNull { it.pageId() == index } as? Fragment
        // Skipped on recreation because the child manager then restores the page itself, and
        // adding it again would give two copies.
        if (savedInstanceState == null && page != null) {
            childFragmentManager.beginTransaction().add(view.id, page).commit()
        }
    }
}
