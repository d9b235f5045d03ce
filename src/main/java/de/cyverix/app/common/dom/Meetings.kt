/*
 * Wraps the loaded meetings list and a transient reload deadline that serialization leaves out.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Meetings(
    @Expose
    @SerializedName("meetings")
    val meetings:List<Meeting> = emptyList(),
    @Transient
    var nextReloadTime:Long = 0
) : Serializable{
    /**
     * A null meetingId matches only meetings whose idMeeting is null.
     */
    fun getMeetingById(meetingId:String?): Meeting? {
        val matches = meetings.filter { it.idMeeting == meetingId }
        return if(matches.isEmpty()) null else matches.first()
    }
    /**
     * With the default deadline of 0, this stays true until a later time is set.
     */
    fun needReload():Boolean{
        return System.currentTimeMillis() >= nextReloadTime
    }

}
