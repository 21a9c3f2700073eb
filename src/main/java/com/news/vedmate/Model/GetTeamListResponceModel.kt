/*
 * Serializable holder whose only constructor requires a level name, a level earning and a team
 * list. The status, msg and nullable earnig list keep their defaults until set.
 */
package com.news.vedmate.Model

import java.io.Serializable
import java.util.ArrayList

class GetTeamListResponceModel(levelName: String, levelEarning: String, teamList: ArrayList<TeamData>) :
    Serializable {
    var status = false
    var msg = ""
    var levelName = ""
    var levelEarning = ""

    var Team: ArrayList<TeamData>? = null
    var earnig: ArrayList<EarnData>? = null

    /**
     * Copies the constructor arguments into the mutable properties. Team holds the caller's list
     * object itself, so later changes to either are shared.
     */
    init {
        this.levelName = levelName
        this.levelEarning = levelEarning
        Team = teamList
    }

    class TeamData : Serializable {
        var id = ""
        var Name = ""
        var Leader_id = ""
        var Team_id = ""
        var Mobile = ""
        var Level = ""
    }

    class EarnData : Serializable {
        var level = ""
        var earning = ""
    }
}
