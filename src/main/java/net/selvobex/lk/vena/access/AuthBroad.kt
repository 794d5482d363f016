/*
 * Auth screen whose whole content is one FrameLayout. Panels stack inside it, starting with the
 * sign-up panel. The screen finishes as soon as the container has no children left.
 */
package net.selvobex.lk.vena.access

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import net.selvobex.lk.vena.access.view_panel.SignUpViewPanel
import net.selvobex.lk.vena.funds.ui.braod.KBaseBroad

/**
 * The auth screen: holds the auth panels and ends once the last one has closed.
 */
class AuthBroad : KBaseBroad() {
    companion object {
        @JvmStatic
        fun outTokenEntry(activity: Activity) = activity.startActivity(Intent(activity, AuthBroad::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        // Set before the first panel is added. It fires on every removal, and removeAllFromParent
        // also leaves zero children, which closes the screen.
        container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {}

            override fun onChildViewRemoved(parent: View?, child: View?) {
                if (container.childCount == 0) finish()
            }
        })
        // null: the first panel has nothing beneath it to show again.
        SignUpViewPanel(this, container).addToParent(null)
    }
}
