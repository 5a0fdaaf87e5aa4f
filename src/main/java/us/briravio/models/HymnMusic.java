/*
 * Public-field pair of a title and a stream URL string.
 */
package us.briravio.models;

public class HymnMusic {

    public String title;
    public String streamUrl;

}
