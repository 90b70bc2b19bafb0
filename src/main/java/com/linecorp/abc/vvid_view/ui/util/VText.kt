package com.linecorp.abc.vvid_view.ui.util

//----------------------------------------
// VText
//
class VText(val cancel:Int)
