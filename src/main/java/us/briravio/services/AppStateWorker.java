package us.briravio.services;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.MyApp;
import us.briravio.models.response.BaseResponse;

/**
 * Reports this device's chat presence to the server: POST /chatApi/makeUserChangeStatus with
 * userId = the device id and isOnline = the state ("1" online, "0" offline). execute() only
 * starts the request; Retrofit sends it on its own thread. The result is not used, so a failed
 * report is dropped.
 */
public class AppStateWorker {

    private final String state;
    private final String deviceId;

    public AppStateWorker(String state, String deviceId) {
        this.state = state;
        this.deviceId = deviceId;
    }

    /**
     * Needs MyApp.onCreate to have run, since the API comes from MyApp.getApi().
     */
    public void execute() {
        MyApp.getApi().changeUserStatus(deviceId, state, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
