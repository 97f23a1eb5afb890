/*
 * Serializable record whose name and icon fill a StatesAdapter row, sent whole to WebViewActivity.
 */
package com.dorverex.productpricelisttest.model

import java.io.Serializable

class State : Serializable {
    var key = ""
    var name=""
    var icon=""
    var url=""

}
