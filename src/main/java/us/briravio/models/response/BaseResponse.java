package us.briravio.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the chat endpoints: {"status": int, "data": T, "error": ...}. The raw type is used
 * where only success or failure matters.
 */
public class BaseResponse<T> {

    /**
     * A missing "status" key leaves this at 0.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private T data;

    @SerializedName("error")
    private Object error;

    public int getStatus() {
        return status;
    }

    /**
     * Null when the "data" key is missing.
     */
    public T getData() {
        return data;
    }

    public Object getError() {
        return error;
    }
}
