/*
 * Plain mutable holder of status, message, code, time difference, count and balance values,
 * defaulting to false, empty, "0" or 0.
 */
package com.dorleren.brainiton.Model

class CommonResponceModel {
    var status: Boolean = false
    var msg: String = ""
    var Code: String = ""
    var difftime = "0"
    var Count: Int = 0
    var Total_Balance: String = ""
}
