package us.briravio.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POST Request response that is not name value pair, its a Boolean response
 **/

public class PostBooleanResponse {

    @Expose
    @SerializedName("data")
    private boolean data;
    @Expose
    @SerializedName("error")
    private Object error;
    @Expose
    @SerializedName("status")
    private int status;

    public boolean isData() {
        return data;
    }

    public Object getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

}
