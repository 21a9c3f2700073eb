/*
 * Plain mutable holder with a status flag, a message, two nullable KeyData groups of four strings,
 * and two more strings.
 */
package com.news.vedmate.Model

class GetAdvKeyResponceModel {
    var status = false
    var msg = ""

    var Google: KeyData? = null
    var Facebook: KeyData? = null

    var Url = ""
    var support = ""

    class KeyData {
        var Banner = ""
        var Interstitial = ""
        var Native = ""
        var Video = ""

    }
}
