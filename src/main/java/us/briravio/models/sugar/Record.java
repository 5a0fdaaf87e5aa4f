/*
 * Sugar ORM table with one row per day of a user's spiritual activity, keyed by a unique
 * "yyyy-MM-dd" string. Boolean flags record which prayers and practices were done. Counters only
 * grow through the increase methods, and notes hold free text. getPrayerCount derives the day's
 * prayer total from the prayer flags each time it is called. Changes stay in memory until the
 * record is saved through SugarRecord.
 */
package us.briravio.models.sugar;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Table Record to hold records for user activity by DATE
 **/

public class Record extends SugarRecord {
    public User user;

    /**
     * The unique constraint applies in the database, so two rows built on the same calendar day
     * share a key and collide when saved. The string is compared as text, so its zero-padded
     * format must stay fixed.
     */
    @Unique
    public String date;   //This is same createdDate but Unique

    /**
     * Set only by the no-argument constructor; the full constructor leaves it null.
     */
    public Date createdDate;

    public boolean bibleRead;   // True if read bible today


    public int bibleReadChapterCount;  //if bibleread is true, keep count of bible read chapters

    public String bibleSummary; //Bible summary


    public boolean agpeyaRead;    // If Agpeya prayer has been done
    public boolean jesusPrayerRead;   // If Jesus Prayer has been done
    public boolean matinsRead;      // If matins has been done
    public boolean thirdHourRead;    // If third hour has been done
    public boolean sixthHourRead;    // If sixth hour has been done
    public boolean ninthHourRead;    // If ninth hour has been done
    public boolean vespersRead;    // If vespers has been done
    public boolean complineRead;     // If compline has been done
    public boolean midnightRead;     // If midnight has been done

    public boolean liturgy;  // If liturgy has been done
    public boolean confession;   // If confession has been done

    public String confessionNote;   // Confession note


    public boolean servedSunday;   // If servedSunday has been done
    public boolean visitedServant;    // If we visited a servant
    /**
     * Read and written only by direct field access; no constructor or accessor shown touches it.
     */
    public String visitedServantName;   // Name of the visited servant
    public boolean calledServant;    // If we called a servant
    public String calledServantName; // Name of the called servant
    public boolean spiritualRead;  // If spiritual has been done

    public String readingNote;   // Reading note

    /**
     * Starts at 0 and changes only through increaseSinCount, one step per call.
     */
    public int sinCount;   // Sin Count for a day

    /**
     * Starts at 0 and changes only through increaseGoodCount.
     */
    public int goodCount;  // Good Count

    public int spiritualReadCount; // Number of times spirited read

    public String readingBook;

    public int prayerCount;

    /**
     * Sugar ORM needs a no-argument constructor to load rows. Fields read from the table replace
     * the values set here.
     */
    public Record() {
        //Set created date as same created date for searching
        createdDate = new Date();
        // Uses the device's default time zone, so the day key follows local midnight rather than
        // UTC.
        date = new SimpleDateFormat("yyyy-MM-dd").format(createdDate);
    }

    /**
     * Takes the day key as given without checking its format. createdDate, user, the counters, the
     * servant names and readingBook stay at their defaults. The last argument is stored as
     * readingNote.
     */
    public Record(String date, boolean bibleRead, int bibleReadChapterCount, String bibleSummary, boolean agpeyaRead, boolean jesusPrayerRead, boolean matinsRead, boolean thirdHourRead, boolean sixthHourRead, boolean ninthHourRead, boolean vespersRead, boolean complineRead, boolean midnightRead, boolean liturgy, boolean confession, String confessionNote, boolean servedSunday, boolean visitedServant, boolean calledServant, boolean spiritualRead, String notes) {
        this.date = date;
        this.bibleRead = bibleRead;
        this.bibleReadChapterCount = bibleReadChapterCount;
        this.bibleSummary = bibleSummary;
        this.agpeyaRead = agpeyaRead;
        this.jesusPrayerRead = jesusPrayerRead;
        this.matinsRead = matinsRead;
        this.thirdHourRead = thirdHourRead;
        this.sixthHourRead = sixthHourRead;
        this.ninthHourRead = ninthHourRead;
        this.vespersRead = vespersRead;
        this.complineRead = complineRead;
        this.midnightRead = midnightRead;
        this.liturgy = liturgy;
        this.confession = confession;
        this.confessionNote = confessionNote;
        this.servedSunday = servedSunday;
        this.visitedServant = visitedServant;
        this.calledServant = calledServant;
        this.spiritualRead = spiritualRead;
        this.readingNote = notes;
    }

    public int getSinCount() {
        return sinCount;
    }

    /**
     * Adds one with no upper bound; past Integer.MAX_VALUE the int wraps to a negative number.
     */
    public void increaseSinCount() {
        this.sinCount = this.sinCount + 1;
    }

    public int getGoodCount() {
        return goodCount;
    }

    /**
     * Same one-step increment as increaseSinCount, with the same int wraparound.
     */
    public void increaseGoodCount() {
        this.goodCount = this.goodCount + 1;
    }

    public User getUser() {
        return user;
    }

    /**
     * Stores only the reference; the link is written when this record is saved.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    /**
     * Replacing the key can clash with another day's row on save, because of the unique
     * constraint.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public boolean isBibleRead() {
        return bibleRead;
    }

    public void setBibleRead(boolean bibleRead) {
        this.bibleRead = bibleRead;
    }

    public int getBibleReadChapterCount() {
        return bibleReadChapterCount;
    }

    public void setBibleReadChapterCount(int bibleReadChapterCount) {
        this.bibleReadChapterCount = bibleReadChapterCount;
    }

    public String getBibleSummary() {
        return bibleSummary;
    }

    public void setBibleSummary(String bibleSummary) {
        this.bibleSummary = bibleSummary;
    }

    public boolean isAgpeyaRead() {
        return agpeyaRead;
    }

    public void setAgpeyaRead(boolean agpeyaRead) {
        this.agpeyaRead = agpeyaRead;
    }

    public boolean isJesusPrayerRead() {
        return jesusPrayerRead;
    }

    public void setJesusPrayerRead(boolean jesusPrayerRead) {
        this.jesusPrayerRead = jesusPrayerRead;
    }

    public boolean isMatinsRead() {
        return matinsRead;
    }

    public void setMatinsRead(boolean matinsRead) {
        this.matinsRead = matinsRead;
    }

    public boolean isThirdHourRead() {
        return thirdHourRead;
    }

    public void setThirdHourRead(boolean thirdHourRead) {
        this.thirdHourRead = thirdHourRead;
    }

    public boolean isSixthHourRead() {
        return sixthHourRead;
    }

    public void setSixthHourRead(boolean sixthHourRead) {
        this.sixthHourRead = sixthHourRead;
    }

    public boolean isNinthHourRead() {
        return ninthHourRead;
    }

    public void setNinthHourRead(boolean ninthHourRead) {
        this.ninthHourRead = ninthHourRead;
    }

    public boolean isVespersRead() {
        return vespersRead;
    }

    public void setVespersRead(boolean vespersRead) {
        this.vespersRead = vespersRead;
    }

    public boolean isComplineRead() {
        return complineRead;
    }

    public void setComplineRead(boolean complineRead) {
        this.complineRead = complineRead;
    }

    public boolean isMidnightRead() {
        return midnightRead;
    }

    public void setMidnightRead(boolean midnightRead) {
        this.midnightRead = midnightRead;
    }

    public boolean isLiturgy() {
        return liturgy;
    }

    public void setLiturgy(boolean liturgy) {
        this.liturgy = liturgy;
    }

    public boolean isConfession() {
        return confession;
    }

    public void setConfession(boolean confession) {
        this.confession = confession;
    }

    public String getConfessionNote() {
        return confessionNote;
    }

    public void setConfessionNote(String confessionNote) {
        this.confessionNote = confessionNote;
    }

    public boolean isServedSunday() {
        return servedSunday;
    }

    public void setServedSunday(boolean servedSunday) {
        this.servedSunday = servedSunday;
    }

    public boolean isVisitedServant() {
        return visitedServant;
    }

    public void setVisitedServant(boolean visitedServant) {
        this.visitedServant = visitedServant;
    }

    public boolean isCalledServant() {
        return calledServant;
    }

    public void setCalledServant(boolean calledServant) {
        this.calledServant = calledServant;
    }

    public boolean isSpiritualRead() {
        return spiritualRead;
    }

    public void setSpiritualRead(boolean spiritualRead) {
        this.spiritualRead = spiritualRead;
    }

    public String getReadingNote() {
        return readingNote;
    }

    public void setReadingNote(String readingNote) {
        this.readingNote = readingNote;
    }

    /**
     * Recomputed on every call from nine flags: Agpeya, Jesus Prayer and the seven hours from
     * matins to midnight. The result therefore ranges from 0 to 9 and ignores the stored
     * prayerCount field. For example, with only matinsRead and vespersRead true, the method
     * returns 2.
     */
    public int getPrayerCount() {
        int count = 0;
        if (agpeyaRead) {
            count++;
        }
        if (jesusPrayerRead) {
            count++;
        }
        if (thirdHourRead) {
            count++;
        }
        if (sixthHourRead) {
            count++;
        }
        if (ninthHourRead) {
            count++;
        }
        if (midnightRead) {
            count++;
        }
        if (vespersRead) {
            count++;
        }
        if (complineRead) {
            count++;
        }
        if (matinsRead) {
            count++;
        }

        return count;
    }


}
