// Stand-in for the app's cloud server: started before each test's Application, so that the trust store is set
// when App.onCreate's first calls build HttpClient (it reads the trust-store settings once per sandbox).
package com.ixroto.standin.server

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class StandInServerPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        StandInServer.start()
    }
}
