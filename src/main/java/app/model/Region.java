/*
 * Region model with an id, a name and a parent id. The id and name each accept two key names.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Region {
    @SerializedName(value = "id", alternate = "region_id")
    public int regionId;
    @SerializedName(value = "name", alternate = "region_name")
    public String name;
    @SerializedName("parent_id")
    public int parentId;


    /**
     * Named list subclass, so Gson knows the element type. asList returns this same list, not a
     * copy.
     */
    public static class RegionList extends ArrayList<Region> {
        public List<Region> asList() {
            return this;
        }
    }
}
