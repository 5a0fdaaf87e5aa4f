/*
 * Gson maps categoryName, and each element of the channels array into a Stream.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVItem{
    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("channels")
    public List<Stream> channels;
}
