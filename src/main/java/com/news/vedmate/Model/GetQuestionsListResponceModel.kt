/*
 * Serializable holder with a status, a message, Date, Time, a Count stored as a string beside an
 * integer Point, and a nullable QuestionsList list.
 */
package com.news.vedmate.Model

import java.io.Serializable
import java.util.ArrayList

class GetQuestionsListResponceModel : Serializable {
    var status = false
    var msg = ""
    var Date = ""
    var Time = ""
    var Count = ""
    var Point = 0
    var Quiz: ArrayList<QuestionsList>? = null

    class QuestionsList : Serializable {
        var Quiz = ""
        var Que = ""
        var Option1 = ""
        var Option2 = ""
        var Ans = ""

    }
}
