/*
 * A shared no-argument callback whose body does nothing.
 */
package com.ixroto.live.fragment

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
