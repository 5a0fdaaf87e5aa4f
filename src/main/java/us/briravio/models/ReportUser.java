/*
 * Three public string fields, author, email and phone, with no behaviour.
 */
package us.briravio.models;

public class ReportUser {

    public String author;
    public String email;
    public String phone;

}
