/*
 * Generic page of data together with its current page number.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PagedResponse<Data> {
    @SerializedName("current_page")
    public int currentPage;

    @SerializedName("data")
    public Data data;
}
