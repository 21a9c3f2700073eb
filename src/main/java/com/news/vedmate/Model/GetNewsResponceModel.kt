/*
 * Serializable holder with a status, a message, an integer Count, a nullable list of AllNewsList
 * items and an optional SponsorData. Each item can also carry a Facebook Ad object.
 */
package com.news.vedmate.Model

import com.facebook.ads.Ad
import java.io.Serializable
import java.util.ArrayList

class GetNewsResponceModel : Serializable {
    var msg = ""
    var status = false
    var Count = 0
    var All_News: ArrayList<AllNewsList>? = null
    var Sponsor: SponsorData? = null

    class SponsorData : Serializable {
        var id = ""
        var Name = ""
        var Description = ""
        var img = ""
        var Link = ""
    }

    class AllNewsList : Serializable {
        var msg = ""
        var id = ""
        var Category = ""
        var Title = ""
        var Description = ""
        var img = ""
        var Link = ""
        var Create_Date = ""
        var author = ""
        var status = false
        /**
         * Null unless a caller sets it, because neither constructor assigns it.
         */
        var ad: Ad? = null

        /**
         * Delegates with six empty strings, so every field ends up at its default.
         */
        constructor() : this("", "", "", "", "", "")
        /**
         * Sets only these six fields, so Category, Create_Date, msg and status keep their empty or
         * false defaults.
         */
        constructor(
            id: String,
            title: String,
            description: String,
            img: String,
            link: String,
            author: String
        ) {
            this.id = id
            this.Title = title
            this.Description = description
            this.img = img
            this.Link = link
            this.author = author
        }
    }
}
