package com.ixroto.base.utils

/** The month calendar's day callback: the same members as the week one. */
typealias CalenderCallBack = CalenderCallBack4Week
