package app.model;

import com.google.gson.annotations.SerializedName;

import app.adapter.ItemCounter;

/**
 * Base goods entry. The name and icon accept alternate JSON keys.
 */
public class GoodsBase {
    @SerializedName("id")
    public String id;

    @SerializedName("gid")
    public String gid;

    @SerializedName(value = "name", alternate = "title")
    public String name;

    @SerializedName(value = "img_url", alternate = "icon")
    public String iconUrl;



    public String getId() {
        return id;
    }

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    /**
     * Default price for entries without one. Subclasses override this.
     */
    public String getPrice() {
        return "0.00";
    }

    /**
     * Each call replaces the stored value with the result of ItemCounter.toAbsoluteUrl, not only
     * the first call.
     */
    public String getIconUrl() {
        if (iconUrl != null) iconUrl = ItemCounter.toAbsoluteUrl(iconUrl);
        return iconUrl;
    }


    /**
     * Equal when non-null ids match or non-null gids match. With both ids null, only the same
     * instance is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GoodsBase)) return false;
        GoodsBase other = (GoodsBase) obj;
        return (id != null && id.equals(other.id)) || (gid != null && gid.equals(other.gid));
    }

    /**
     * Goods equal by id may differ in gid and the other way round, so all goods with an id or a gid
     * share one hash; those with neither keep the identity hash.
     */
    @Override
    public int hashCode() {
        return id == null && gid == null ? super.hashCode() : 0;
    }

    @Override
    public String toString() {
        // For example, gid "g1" and name "Tea" give "{g1, Tea}".
        return '{' + getGid() + ", " + getName() + '}';
    }
}
