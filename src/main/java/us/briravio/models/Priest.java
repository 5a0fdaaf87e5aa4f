/*
 * Gson fills image from the JSON key content, while id and name match directly.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class Priest {

    public String id;
    public String name;

    @SerializedName("content")
    public String image;

}
