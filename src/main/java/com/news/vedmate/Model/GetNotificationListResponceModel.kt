/*
 * Serializable holder with a status flag, a message and a nullable list of NotificationData
 * entries, each four strings defaulting to empty.
 */
package com.news.vedmate.Model

import java.io.Serializable
import java.util.ArrayList

class GetNotificationListResponceModel : Serializable {
    var status = false
    var msg = ""
    var All_Notification: ArrayList<NotificationData>? = null

    class NotificationData : Serializable {
        var image = ""
        var Type = ""
        var message = ""
        var Create_Date = ""
    }
}
