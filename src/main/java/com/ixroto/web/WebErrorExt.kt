package com.ixroto.web

import com.ixroto.base.app.App

/**
 * The code is passed as a decimal string, so 401 becomes "401".
 */
private fun showAuthentication(code: Int) {
    App.app.showAuthenticationActivity(code.toString())
}
