/*
 * A key-value pair of public strings with no behaviour.
 */
package us.briravio.models;

public class PhoneNumber {

    public String key;
    public String value;

}
