/*
 * Gson model of an address list reply, where each address has a numeric id, province, city and
 * district names, and a detail string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressListResponse {
    @SerializedName("address_lists")
    public List<Address> addresses;

    public static class Address {
        @SerializedName("address_id")
        public int id;

        @SerializedName("province_name")
        public String provinceName;
        @SerializedName("city_name")
        public String cityName;
        @SerializedName("district_name")
        public String districtName;

        /**
         * Read from the key address and kept separate from the three region name fields.
         */
        @SerializedName("address")
        public String detail;
    }
}
