package us.briravio.models.sugar;

import com.orm.SugarRecord;

/**
 * Sermon Model that implements SugarRecord to get it cached in phone
 **/

public class Sermon extends SugarRecord {
    public boolean favorite;
    public String title;
    public String priestId;
    public String streamUrl;


    /**
     * Sugar ORM needs this no-argument constructor to build objects for rows it loads.
     */
    public Sermon() {
    }

    public Sermon(String priestId, String title, String streamUrl, boolean favorite) {
        this.priestId = priestId;
        this.title = title;
        this.streamUrl = streamUrl;
        this.favorite = favorite;

    }
}
