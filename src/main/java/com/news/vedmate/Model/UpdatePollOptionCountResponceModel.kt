/*
 * Holds a poll update response whose nullable PollCount carries three option counts, each starting
 * at zero; both classes are Serializable.
 */
package com.news.vedmate.Model

import java.io.Serializable

class UpdatePollOptionCountResponceModel : Serializable {
    var status: Boolean = false
    var msg: String = ""
    var PollCount: PollCountDetail? = null

    class PollCountDetail : Serializable {
        var Option1_Count: Int = 0
        var Option2_Count: Int = 0
        var Option3_Count: Int = 0
    }
}
