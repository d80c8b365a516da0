/*
 * Worker that refreshes the two server URLs kept in preferences. It clears the stored base and
 * notification URLs, asks ApiRepository for fresh ones, and stores each non-empty value with a
 * trailing slash. It then asks ApiManager to refresh tokens and returns Success whatever the fetch
 * gave.
 */
package com.dormelio.evo.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dormelio.evo.retrofitlib.models.BaseUrlResponse;

import unnamed.ApiManager;
import unnamed.ApiRepository;
import unnamed.PreferenceStore;

public class BaseUrlServices extends Worker {

    private PreferenceStore prefs;

    public BaseUrlServices(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        if (prefs == null) {
            prefs = new PreferenceStore(getApplicationContext());
        }

        // Both keys are cleared before the fetch, so a null response or an empty field leaves that
        // key absent rather than keeping the old value.
        prefs.sharedPreferences.edit().remove(PreferenceStore.NOTIFICATION_URL_KEY).commit();
        prefs.sharedPreferences.edit().remove(PreferenceStore.BASE_URL_KEY).commit();

        BaseUrlResponse response = new ApiRepository(getApplicationContext()).fetchBaseUrl();
        if (response != null) {
            if (!TextUtils.isEmpty(response.baseURL)) {
                SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
                // The slash is appended here, so a returned value "api" is stored as "api/".
                editor.putString(PreferenceStore.BASE_URL_KEY, response.baseURL + "/");
                editor.commit();
            }
            if (!TextUtils.isEmpty(response.notificationURL)) {
                SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
                editor.putString(PreferenceStore.NOTIFICATION_URL_KEY, response.notificationURL + "/");
                editor.commit();
            }
        }

        // Runs whether or not the fetch succeeded, after any new URLs are committed.
        ApiManager.getInstance().refreshTokens(getApplicationContext());

        return new ListenableWorker.Result.Success();
    }
}
