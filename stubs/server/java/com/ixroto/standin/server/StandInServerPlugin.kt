// Stand-in for the app's cloud server: its trust store is set before each test's Application, so that App.onCreate's
// first calls build HttpClient (which reads the trust-store settings once per sandbox) trusting it; it listens as
// soon as the sandbox is ready.
package com.ixroto.standin.server

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class StandInServerPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        StandInServer.startWhenSandboxReady()
    }
}
