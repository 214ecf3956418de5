/*
 * A suspend function for order-reminder completion that does nothing.
 */
package com.ixroto.news.viewmodel

suspend fun orderRemindersDone() {
}
