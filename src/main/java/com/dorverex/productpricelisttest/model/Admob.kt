/*
 * Serializable holder of four ad setting strings, each starting empty.
 */
package com.dorverex.productpricelisttest.model

import java.io.Serializable

class Admob : Serializable {


    var appId = ""
    var native = ""
    var banner = ""
    var interstitial = ""

}
