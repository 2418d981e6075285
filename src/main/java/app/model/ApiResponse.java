/*
 * Generic reply envelope with a code, a message and a payload under result.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<Data> {


    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("result")
    public Data result;

    /**
     * Only code 1 counts as success. A missing code stays 0 and fails.
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
