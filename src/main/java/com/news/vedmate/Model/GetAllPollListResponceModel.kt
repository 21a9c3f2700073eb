/*
 * Serializable holder with a status flag, a message and a nullable list of PollList entries, each
 * an id, a Que and three option strings.
 */
package com.news.vedmate.Model

import java.io.Serializable
import java.util.ArrayList

class GetAllPollListResponceModel : Serializable {
    var status = false
    var msg = ""
    var poll: ArrayList<PollList>? = null

    class PollList : Serializable {
        var id = ""
        var Que = ""
        var Option1 = ""
        var Option2 = ""
        var Option3 = ""

    }
}
