/*
 * Serializable holder with a nullable list of RedeemData entries plus a status and a message.
 * Every entry field, Amount and Status included, is a string.
 */
package com.news.vedmate.Model

import java.io.Serializable
import java.util.ArrayList

class GetRedeemListResponceModel : Serializable {
    var All_Redeem: ArrayList<RedeemData>? = null
    var status = false
    var msg = ""

    class RedeemData : Serializable {
        var id = ""
        var User_Id = ""
        var Amount = ""
        var Account_Number = ""
        var Type = ""
        var Date = ""
        var Status = ""
    }
}
