/*
 * Gson model of a JSON error body shaped as an "error" object with request, message, code and url
 * strings. BaseEvent reads only error.message from it.
 */
package us.briravio.events;

import com.google.gson.annotations.SerializedName;

public class RestError {
    @SerializedName("error")
    public Error error;

    public class Error {

        @SerializedName("request")
        public String request;

        @SerializedName("message")
        public String message;

        @SerializedName("code")
        public String code;

        @SerializedName("url")
        public String url;

    }
}
