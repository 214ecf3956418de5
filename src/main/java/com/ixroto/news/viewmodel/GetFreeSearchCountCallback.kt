/*
 * Declares a top-level (Int) -> Unit callback whose body is empty, so invoking it has no effect.
 */
package com.ixroto.news.viewmodel

val GetFreeSearchCountCallback: (Int) -> Unit = {
}
