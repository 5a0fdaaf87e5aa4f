/*
 * Gson target that maps the JSON id and verse keys onto public fields.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

public class Verse {

    @SerializedName("id")
    public int id;

    @SerializedName("verse")
    public String verse;
}
