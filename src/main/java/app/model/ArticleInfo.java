/*
 * Gson model of an article with an id, title, image list and time text, plus a paged list reply.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A article info
 */
public class ArticleInfo {
    @SerializedName("id")
    public String articleId;

    @SerializedName("title")
    public String title;

    @SerializedName("img_obj")
    public List<String> images;

    @SerializedName("time")
    public String time;

    /**
     * The concrete subclass fixes the generic type, so Gson can read the element type.
     */
    public static class ArticleListResponse extends PagedResponse<List<ArticleInfo>> {

    }
}
