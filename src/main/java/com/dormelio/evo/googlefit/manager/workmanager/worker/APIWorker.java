/*
 * Uploads locally stored, not yet synced Google Fit monitor records to the backend as a
 * WorkManager job. doWork wraps the records in Data, DataBlob and AddData and posts them through
 * FitDataPoster. On success it marks them synced and clears synced rows on a separate thread,
 * while an empty store or a failed post yields failure.
 */
package com.dormelio.evo.googlefit.manager.workmanager.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FitDataPoster;
import unnamed.FitDataStore;
import unnamed.ClearSyncedRunnable;

public class APIWorker extends Worker {
	private String tag = APIWorker.class.getSimpleName();
	private Logger logger = LoggerFactory.getLogger(APIWorker.class);
	private FitDataPoster dataClient;
	private FitDataStore monitorStore;

	public APIWorker(Context appContext, WorkerParameters params) {
		super(appContext, params);

		dataClient = new FitDataPoster();

		// Store instance kept for the cleanup thread started after a successful post.
		monitorStore = FitDataStore.getInstance(appContext);
	}

	@Override
	public final Result doWork() {
		Result result;

		// Load all locally stored un-synced monitor data
		ArrayList<Monitor> monitor = FitDataStore.loadUnsyncedFitData();

		// Post monitor data
		if (monitor.size() > 0) {
			ArrayList<Data> dataList = new ArrayList<>();

			// Every record goes into a single Data entry tagged 3000.
			dataList.add(new Data(3000, monitor));
			DataBlob dataBlob = new DataBlob(dataList);
			AddData addData = new AddData(dataBlob);

			if (dataClient.postData(addData)) {
				// After success, set local monitor data as synced
				FitDataStore.markFitDataSynced(monitor);
				// Rows are marked synced before the cleanup thread starts, and the worker returns
				// without waiting for it.
				new Thread(new ClearSyncedRunnable(monitorStore)).start();
				logger.debug(tag + " addDataApi was successful");
				result = Result.success();
			} else {
				logger.debug(tag + " Failed due to addDataApi was unsuccessful");
				result = Result.failure();
			}

		} else {
			logger.debug(tag + " Failed due to ArrayList<Monitor> monitor size is zero");
			// Having nothing to send is reported as failure, not success.
			result = Result.failure();
		}
		return result;
	}
}
