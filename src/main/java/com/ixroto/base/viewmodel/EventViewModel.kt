package com.ixroto.base.viewmodel

import androidx.lifecycle.ViewModel

/** The view model a screen takes for its events; it holds nothing yet. */
class EventViewModel : ViewModel()
