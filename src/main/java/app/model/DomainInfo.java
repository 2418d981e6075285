/*
 * Gson model holding a single domain string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DomainInfo {
    @SerializedName("domain")
    public String domain;
}
