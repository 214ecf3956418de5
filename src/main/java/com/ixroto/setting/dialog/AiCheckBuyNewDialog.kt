package com.ixroto.setting.dialog

/** The AI alarm purchase offer; the same dialog as AiCheckBuyDialog under the name the view model calls. */
typealias AiCheckBuyNewDialog = AiCheckBuyDialog
