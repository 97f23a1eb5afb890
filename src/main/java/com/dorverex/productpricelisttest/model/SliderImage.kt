/*
 * Serializable slider entry: a key and the url SliderAdapter loads.
 */
package com.dorverex.productpricelisttest.model

import java.io.Serializable

class SliderImage : Serializable {

    var key = ""
    var url = ""
}
