/*
 * Gson model pairing an int id with a name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class NamedId {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;
}
