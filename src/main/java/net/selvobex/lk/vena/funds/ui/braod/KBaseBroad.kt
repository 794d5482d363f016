/*
 * AppCompat base for the SDK's screens, adding one helper for placing a first fragment.
 */
package net.selvobex.lk.vena.funds.ui.braod

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class KBaseBroad : AppCompatActivity() {
    /**
     * Puts fragment in the container, unless the container already holds one (after a restore).
     */
    fun loadRootFragment(containerId: Int, fragment: Fragment) {
        if (supportFragmentManager.findFragmentById(containerId) == null) {
            // commit() is asynchronous, so the fragment is in place only after the transaction
            // runs.
            supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
        }
    }
}
