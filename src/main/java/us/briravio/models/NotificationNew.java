package us.briravio.models;

/**
 * The latest server announcement (/getLastNew). The id is compared as a string with the last one
 * shown (pref "notifid"), so a numeric or a string id both work.
 */
public class NotificationNew {

    public String id;
    public String title;
    public String description;

}
