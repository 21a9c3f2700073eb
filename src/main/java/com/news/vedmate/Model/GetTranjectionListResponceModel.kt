/*
 * Holds a transaction list response: a status flag, a message and a nullable list of Serializable
 * entries with id, type, point and date strings.
 */
package com.news.vedmate.Model

import java.io.Serializable

class GetTranjectionListResponceModel : Serializable {
    var status: Boolean = false
    var msg: String = ""
    var All_Transaction: ArrayList<TranjectionData>? = null

    class TranjectionData : Serializable {
        var id: String = ""
        var Type_id: String = ""
        var Type: String = ""
        var Point: String = ""
        var Create_Date: String = ""
    }
}
