/*
 * A single public string field named status, null until set.
 */
package us.briravio.models;

public class Status{

    public String status;

}
