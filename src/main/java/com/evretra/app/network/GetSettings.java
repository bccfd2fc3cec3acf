/*
 * Fetches the settings object through Retrofit and hands the outcome to one listener: the parsed
 * body on a successful response, otherwise an error string. A response that arrives while no
 * listener is set is dropped without notice.
 */
package com.evretra.app.network;

import android.content.Context;

import com.evretra.app.models.settings.Setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the app settings the site publishes: tabs, category list and home sections.
 */
public class GetSettings {

    public interface onComplete {
        void onSuccess(Setting setting);

        void onError(String error);
    }

    private final ApiInterface apiInterface;
    /**
     * Checked when the answer arrives, not when execute starts, so it may be set or replaced after
     * execute.
     */
    private onComplete listner;

    public GetSettings(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setListner(onComplete listner) {
        this.listner = listner;
    }

    public void execute() {
        apiInterface.getSettings().enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (listner == null) return;
                // A successful status with an empty body still goes to onError, with the text
                // ApiClient.error builds from the response.
                if (response.isSuccessful() && response.body() != null) {
                    listner.onSuccess(response.body());
                } else {
                    listner.onError(ApiClient.error(response));
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
                // Network and parsing failures report the throwable's localized message, which can
                // be null.
                if (listner != null) listner.onError(t.getLocalizedMessage());
            }
        });
    }
}
