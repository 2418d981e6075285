/*
 * Gson model of an app version: changelog, short version text, an int version code, and an install
 * URL read from install_url or installUrl.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName(value = "changelog")
    public String changelog;

    @SerializedName(value = "versionShort")
    public String versionShort;

    @SerializedName(value = "version")
    public int versionCode;

    @SerializedName(alternate = "installUrl", value = "install_url")
    public String installUrl;
}
