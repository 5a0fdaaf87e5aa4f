/*
 * Empty class: its instances carry no data, only their type.
 */
package us.briravio.models;

public class ShareSermonEvent {
}
