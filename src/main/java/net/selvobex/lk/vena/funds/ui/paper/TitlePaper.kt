/*
 * A base page for titled screens: withTitle puts the title into the arguments, and onViewCreated
 * shows it and makes the back view pop the parent manager's back stack.
 */
package net.selvobex.lk.vena.funds.ui.paper

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import net.selvobex.lk.vena.R

/**
 * A page that shows its title and goes back on its back button.
 */
open class TitlePaper : Fragment(R.layout.lk_title_paper) {
    /**
     * Replaces the whole arguments bundle, so any other argument set earlier is lost.
     */
    fun withTitle(title: String) = apply { arguments = Bundle().apply { putString("title", title) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.lk_title).text = arguments?.getString("title")
        view.findViewById<View>(R.id.lk_title_back).setOnClickListener { parentFragmentManager.popBackStack() }
    }
}
