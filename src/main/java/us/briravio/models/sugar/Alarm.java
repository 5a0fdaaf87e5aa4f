/*
 * Sugar ORM table row that stores one notification preference: a string id, a type, the Calendar
 * holding the time, its creation date and an owning User. Both constructors leave user unset.
 */
package us.briravio.models.sugar;

import com.orm.SugarRecord;

import java.util.Calendar;
import java.util.Date;

/**
 * Alarm model to hold preference of notifications details
 **/

public class Alarm extends SugarRecord {
    /**
     * Kept apart from SugarRecord's own numeric id; getAlarmId and setId read and write this
     * string, not the table key.
     */
    public String _id;
    public String type;
    public Calendar calendar;
    /**
     * Filled in when the object is built, so a row loaded later shows the stored value only if
     * Sugar overwrites it after construction.
     */
    public Date createDate = new Date();
    public User user;

    public Alarm() {
    }

    public Alarm(String id, String type, Calendar calendar) {
        this._id = id;
        this.type = type;
        this.calendar = calendar;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getAlarmId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}
