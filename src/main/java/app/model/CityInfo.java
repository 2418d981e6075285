/*
 * Gson model holding the city name read from the "city" JSON key.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CityInfo {

    @SerializedName("city")
    public String city;

}
