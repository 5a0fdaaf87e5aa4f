/*
 * Public-field pair of an identifier and an image URL string.
 */
package us.briravio.models;

public class HymnImage {

    public String id;
    public String imageUrl;

}
