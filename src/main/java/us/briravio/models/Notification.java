/*
 * Six public string fields, all null until assigned, with no behaviour.
 */
package us.briravio.models;

public class Notification {

    public String title;
    public String subtitle;
    public String message;
    public String messageType;
    public String imageUrl;
    public String extra;

}
