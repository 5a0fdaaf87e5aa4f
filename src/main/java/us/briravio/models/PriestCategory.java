/*
 * Three public string fields, id, title and content, with no behaviour.
 */
package us.briravio.models;

public class PriestCategory {

    public String id;
    public String title;
    public String content;

}
