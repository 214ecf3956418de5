package com.ixroto.base.bean

import java.util.Vector

/**
 * Shared process-wide list, created on first access; Vector locks single calls, not iteration.
 */
val advListData: Vector<AdvList> by lazy { Vector() }
