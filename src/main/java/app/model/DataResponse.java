/*
 * Generic reply envelope like ApiResponse, but with the payload under data.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DataResponse<Data> {


    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public Data data;

    /**
     * Succeeds only when code is 1.
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
