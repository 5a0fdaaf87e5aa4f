/*
 * Public-field record; haveSubCategory is false unless it is set.
 */
package us.briravio.models;

public class HymnCategory {

    public String id;
    public String title;
    public String content;
    public boolean haveSubCategory;

}
