/*
 * Maps the JSON keys Id, categoryTitle and categoryCoverPhotoUrl onto id, title and image.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class NewsCategory {

    @SerializedName("Id")
    public String id;

    @SerializedName("categoryTitle")
    public String title;

    @SerializedName("categoryCoverPhotoUrl")
    public String image;

}
