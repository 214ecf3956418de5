package com.ixroto.news.fragment

/**
 * Forwards share errors to the fragment's error display.
 */
internal class ShareErrorHandler(
    private val fragment: MessagePlayFragment
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Runs when sharing fails and shows the message text unchanged.
        fragment.showErrorMsg(message)
    }
}
