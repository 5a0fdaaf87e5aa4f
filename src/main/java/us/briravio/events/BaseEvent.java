/*
 * Base event that may carry an error: a Retrofit error, an exception or a plain message, with
 * errorType recording which kind was stored. hasError() only checks that the error object is
 * non-null. getErrorMessage() picks its text by errorType, and for Retrofit errors it prefers a
 * fixed network-problem message over the server's JSON error body. Subclasses such as
 * ChangeFragment and PopFragmentEvent use the no-argument constructor, which leaves both fields
 * null.
 */
package us.briravio.events;

import retrofit.RetrofitError;

import us.briravio.enums.EventErrorType;

public class BaseEvent {

    /**
     * Holds a RetrofitError, an Exception or a String, so callers must use the typed getters or
     * errorType before casting it.
     */
    public Object error;
    public EventErrorType errorType;

    public BaseEvent() {
    }

    public BaseEvent(RetrofitError error) {
        this.error = error;
        errorType = EventErrorType.RETROFIT_ERROR;
    }

    public BaseEvent(Exception error) {
        this.error = error;
        errorType = EventErrorType.EXCEPTION;
    }

    public BaseEvent(String error, EventErrorType type) {
        this.error = error;
        errorType = EventErrorType.MESSAGE;
    }

    /**
     * Returns true for any non-null error, whatever its errorType.
     */
    public boolean hasError() {
        return error != null;
    }

    public RetrofitError getRetrofitError() {
        if (error != null && error instanceof RetrofitError)
            return (RetrofitError) error;
        return null;
    }

    /**
     * RetrofitError extends RuntimeException, so an event built from a Retrofit error also returns
     * it here.
     */
    public Exception getError() {
        if (error != null && error instanceof Exception)
            return (Exception) error;
        return null;
    }

    /**
     * Call only when hasError() is true, because with the no-argument constructor errorType is
     * null and switching on a null enum throws NullPointerException.
     */
    public String getErrorMessage() {
        switch (errorType) {
            case MESSAGE:
                return (String) error;
            case EXCEPTION:
                return ((Exception) error).getMessage();
            case RETROFIT_ERROR:
                RestError restError;
                try {
                    // Tries to read the HTTP body as a RestError so the server's error.message can
                    // be shown.
                    restError=(RestError) ((RetrofitError)error).getBodyAs(RestError.class);
                } catch (RuntimeException e) { // a body that is not a RestError
                    restError = null;
                }
                // A network failure wins over any body message, and if neither applies the case
                // falls through to the final return of null.
                if (hasNetworkError())
                    return "İnternet erişiminizde problem var kontrol ediniz";
                else if (restError != null && restError.error != null)
                    return restError.error.message;
        }
        return null;
    }

    public boolean hasNetworkError() {
        // Treats both NETWORK and UNEXPECTED Retrofit failure kinds as connectivity problems.
        return errorType == EventErrorType.RETROFIT_ERROR && (getRetrofitError().getKind() == RetrofitError.Kind.NETWORK || getRetrofitError().getKind() == RetrofitError.Kind.UNEXPECTED);
    }


}
