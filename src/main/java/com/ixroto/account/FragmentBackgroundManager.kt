/*
 * Removes fragments from a FragmentActivity's support fragment manager, either all of them or only
 * those matching a predicate. Both methods skip fragments that are not added or are already being
 * removed. Both commit with commitAllowingStateLoss, so they do not throw when called after the
 * state has been saved, but those removals can be lost if the state is restored.
 */
package com.ixroto.account

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentBackgroundManager {
    /**
     * 移除当前所有 Fragment（后台时调用）
     */
    fun removeFragmentsOnBackground(activity: FragmentActivity) {
        // Returns without doing anything once the activity is finishing or destroyed. An empty
        // fragment list also does nothing.
        if (activity.isFinishing || activity.isDestroyed) return

        val fragmentManager = activity.supportFragmentManager
        val fragments = fragmentManager.fragments

        if (fragments.isNotEmpty()) {
            // The fragment list is taken before posting to the UI thread, and all removals go into
            // one transaction. Any exception is printed rather than rethrown.
            activity.runOnUiThread {
                try {
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragments.forEach { fragment ->
                        if (fragment.isAdded && !fragment.isRemoving) {
                            fragmentTransaction.remove(fragment)
                        }
                    }
                    fragmentTransaction.commitAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 移除满足条件的 Fragment
     */
    fun removeSpecificFragments(activity: FragmentActivity, predicate: (Fragment) -> Boolean) {
        // Only isFinishing is checked here, and the work runs on the calling thread without
        // switching to the UI thread.
        if (activity.isFinishing) return

        activity.supportFragmentManager.fragments
            .filter(predicate)
            .forEach { fragment ->
                if (fragment.isAdded && !fragment.isRemoving) {
                    // Each matching fragment is removed in its own transaction.
                    activity.supportFragmentManager.beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss()
                }
            }
    }
}
