/*
 * Runs on the host fragment after messages are deleted. It hides loading, clears the adapter,
 * requests the message list again, then clears every selection and sets needToPlayNumOne.
 */
package com.ixroto.news.fragment

import android.view.View

import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding

internal class DeleteMessageDoneAction(private val host: MessagePlayFragment) : () -> Unit {
    override fun invoke() {
        with(host) {
            hindLoading()
            newsAdapter.clear()
            getMessageList()
            // With fromType 2 it also reloads search results, flips the delete state, disables the
            // delete button and passes the new state to the adapter.
            if (fromType == 2) {
                getMessageListFromSearch()
                isDeleteState = !isDeleteState
                dealDeleteMsg()
                (binding as NewsMessagePlayFragmentBinding).tvDelete.isEnabled = false
                newsAdapter.setIsEditState(isDeleteState)
            }
            newsAdapter.allSelect(false)
            needToPlayNumOne = true
            if (willDeleteMessageList?.size == total) {
                (binding as NewsMessagePlayFragmentBinding).clPlayLayout.visibility = View.GONE
            }
        }
    }
}
