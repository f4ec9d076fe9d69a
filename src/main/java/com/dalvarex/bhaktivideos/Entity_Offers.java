/*
 * Holds one video entry both as a JSON object from the video API, keyed by the @SerializedName
 * names, and as a Sugar ORM record, so fetched lists can be stored with save() and read back with
 * listAll. Fields are public and also exposed through getters and setters. The four-argument
 * constructor leaves dates null.
 */
package com.dalvarex.bhaktivideos;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class Entity_Offers extends SugarRecord{

    @SerializedName("videoname")
    public String videoname;

    @SerializedName("videopath")
    public String videopath;

    @SerializedName("category")
    public String category;

    @SerializedName("videoiconpath")
    public String videoiconpath;

    /**
     * dates is filled only from JSON or setDates, and the adapter shows it unformatted as the
     * item's date text.
     */
    @SerializedName("dates")
    public String dates;

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getVideoiconpath() {
        return videoiconpath;
    }

    public void setVideoiconpath(String videoiconpath) {
        this.videoiconpath = videoiconpath;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Entity_Offers(String videopath, String videoname,String category,String videoiconpath){
        super();
        this.videopath = videopath;
        this.videoname = videoname;
        this.category = category;
        this.videoiconpath = videoiconpath;
    }

    /**
     * No-argument constructor that Sugar ORM and Gson use when building instances from database
     * rows or JSON.
     */
    public Entity_Offers() {
    }
}
