/*
 * Holds a user detail response: status, message and a nullable Serializable UserData carrying
 * account strings, among them Password and Referral_Code, all defaulting to empty.
 */
package com.news.vedmate.Model

import java.io.Serializable

class UserDetailResponceModel : Serializable {
    var status: Boolean = false
    var msg: String = ""
    var user: UserData? = null

    class UserData : Serializable {
        var id: String = ""
        var Name: String = ""
        var Email: String = ""
        var Mobile: String = ""
        var Password: String = ""
        var Type: String = ""
        var Referral_Code: String = ""
    }
}
