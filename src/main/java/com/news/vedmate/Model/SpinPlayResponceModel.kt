/*
 * Holds a spin play response; Count defaults to "0", other strings to empty.
 */
package com.news.vedmate.Model

class SpinPlayResponceModel {
    var status: Boolean = false
    var msg: String = ""
    var Date: String = ""
    var Time: String = ""
    var Count: String = "0"
    var Point: String = ""
}
