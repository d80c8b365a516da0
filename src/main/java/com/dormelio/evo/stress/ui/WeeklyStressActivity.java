/*
 * Shows a recap of the last completed Sunday-to-Saturday week of stress readings. onCreate
 * registers this screen with the shared StressDataManager, works out the week's bounds and asks
 * the manager to load it. The manager then reports back through the Listener methods.
 * onLoadingStarted shows a dialog, and onDataLoaded or onError hides it; onDataLoaded also binds
 * the manager's weekly data to the list and rebuilds the legend's distinct stress levels.
 * onDestroy detaches the manager from this screen once it is gone.
 */
package com.dormelio.evo.stress.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.BaseActivity;
import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.wellness.daily.DailyStressModel;
import com.dormelio.evo.widget.StressBottomLegend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

import unnamed.FontLoader;
import unnamed.LoadingDialog;
import unnamed.StressDataManager;
import unnamed.StressListAdapter;

/**
 * Weekly stress recap. Registers with the StressDataManager singleton until destroyed and redraws
 * the list and legend on each load callback.
 */
public class WeeklyStressActivity extends BaseActivity implements View.OnClickListener, StressDataManager.Listener {

    private static final String TAG = WeeklyStressActivity.class.getSimpleName();
    Typeface typeface;
    /**
     * Filled only in onError, from the manager's daily models.
     */
    List<DailyStressModel> dailyStressModels = new ArrayList<>();
    /**
     * endDate and startDate are set once in onCreate to the week's Saturday and Sunday, keeping
     * the current time of day; onDataLoaded reuses them to redraw the header.
     */
    Date endDate;
    Date startDate;
    private Context context;
    private TextView dateRangeText;
    private ListView listView;
    private StressBottomLegend bottomLegend;
    private ImageView closeImage;
    private LoadingDialog loadingDialog;
    /**
     * Month without a leading zero, then a two-digit day, separated by a slash.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_stress);
        this.context = this;
        // Registration comes before the loadWeeklyStress call at the end of onCreate, so the
        // manager already holds this listener when it starts reporting loading and results.
        StressDataManager.getInstance().register(this.context, this);
        FontLoader.applyTypeface(this.findViewById(R.id.rootLytForFont), FontLoader.loadUltraLight(this));
        // The first load goes to FontLoader together with the root layout; this second one is kept
        // in typeface for the date header.
        this.typeface = FontLoader.loadUltraLight(this);
        this.bottomLegend = this.findViewById(R.id.stressBottomLegend);
        this.closeImage = this.findViewById(R.id.close_image);
        this.closeImage.setOnClickListener(this);
        this.dateRangeText = this.findViewById(R.id.weeklyRecapDateRangeText);
        this.dateRangeText.setTypeface(this.typeface);
        this.listView = this.findViewById(R.id.stressListView);
        // A day on, so that Joda's Monday-to-Sunday weeks line up with the recap's Sunday-to-Saturday weeks.
        DateTime dateTime = DateTime.now().plusDays(1).minusWeeks(1);
        // Worked trace on a Wednesday: dateTime is the previous week's Thursday, minusWeeks(1)
        // reaches the Thursday before that, and withDayOfWeek(7) moves forward to that ISO week's
        // Sunday, ten days ago. On a Saturday the shifted day is already a Sunday, so the range
        // becomes the week that ended seven days ago, because today's week is not yet complete.
        DateTime sunday = dateTime.minusWeeks(1).withDayOfWeek(7);
        // Saturday of dateTime's ISO week; on a Wednesday that is four days ago, so the range
        // covers seven days ending at the most recent Saturday. Both ends keep the current time of
        // day, because withDayOfWeek changes only the date.
        DateTime saturday = dateTime.withDayOfWeek(6);
        // Date copies of the two bounds feed the header text, while the raw millis go to the load
        // call.
        this.startDate = new Date();
        this.startDate.setTime(sunday.getMillis());
        this.endDate = new Date();
        this.endDate.setTime(saturday.getMillis());
        this.dateRangeText.setText(String.format("weekly recap %s - %s", this.dateFormat.format(this.startDate), this.dateFormat.format(this.endDate)));
        StressDataManager.getInstance().loadWeeklyStress(sunday.getMillis(), saturday.getMillis());
    }

    private void hideLoadingDialog() {
        // Checking null and isLoading means this does nothing if no load has shown the dialog yet
        // or it is already hidden.
        if (this.loadingDialog != null && this.loadingDialog.isLoading()) {
            this.loadingDialog.hideLoading();
        }

    }

    @Override
    public final void onLoadingStarted() {
        // The dialog is created on the first load start and reused afterwards; the isLoading check
        // keeps repeated starts from showing it again.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.context);
        }

        if (!this.loadingDialog.isLoading()) {
            this.loadingDialog.showLoading();
        }

    }

    @Override
    public final void onDataLoaded() {
        this.hideLoadingDialog();
        ListView listView = this.listView;
        StressDataManager adapterManager = StressDataManager.getInstance();
        // The adapter lives on the manager and is built lazily with the manager's own context;
        // onDestroy clears it, so the next screen builds a fresh one.
        if (adapterManager.adapter == null) {
            adapterManager.adapter = new StressListAdapter(adapterManager.context);
        }

        StressListAdapter adapter = adapterManager.adapter;
        // The adapter reads the weekly data object directly; notifyDataSetChanged makes it refresh
        // rows before the list is bound to it.
        adapter.data = adapterManager.weeklyStress;
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapterManager.adapter);
        this.dateRangeText.setText(String.format("weekly recap %s - %s", this.dateFormat.format(this.startDate), this.dateFormat.format(this.endDate)));
        StressBottomLegend legend = this.bottomLegend;
        StressDataManager dataManager = StressDataManager.getInstance();
        // A fresh list each time, so levels from an earlier load do not carry over. It collects
        // one integer for each fifteen-minute entry of every day in the week.
        dataManager.stressLevels = new ArrayList<>();
        for (DailyStressModel dailyStressModel : dataManager.weeklyStress.daily) {
            for (String key : dailyStressModel.fifteenMinutes.keySet()) {
                Integer integer = new Integer(dailyStressModel.fifteenMinutes.get(key).intValue());
                dataManager.stressLevels.add(integer);
            }
        }
        Collections.sort(dataManager.stressLevels, new StressDataManager.StressLevelComparator(dataManager));
        // Passing the values through a LinkedHashSet removes duplicate levels before they reach
        // the legend and keeps them sorted.
        Set hashSet = new LinkedHashSet();
        // Example: if the comparator orders ascending, readings 3, 1, 3, 1 become 1, 1, 3, 3 and
        // the set keeps 1, 3 in first-seen order.
        hashSet.addAll(dataManager.stressLevels);
        dataManager.stressLevels.clear();
        dataManager.stressLevels.addAll(hashSet);
        legend.setData(dataManager.stressLevels);
    }

    @Override
    public final void onDailyStressLoaded(DailyStressModel dailyStressModel) {
    }

    @Override
    public final void onError(String message) {
        this.hideLoadingDialog();
        // Keeps whatever daily models the manager holds. The toast shows only a non-empty message,
        // because TextUtils.isEmpty treats null as empty too.
        this.dailyStressModels = StressDataManager.getInstance().getDailyStressModels();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton outlives this screen: it lets go of it and of the adapter made with it,
        // unless a newer screen has registered since.
        StressDataManager manager = StressDataManager.getInstance();
        if (manager.context == this.context) {
            manager.register(null, null);
            // With the adapter cleared, the next onDataLoaded builds a new one with the manager's
            // context.
            manager.adapter = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The close image and the back button both end the screen the same way; any other clicked
        // id is ignored.
        switch (view.getId()) {
            case R.id.close_image: {
                this.finish();
                break;
            }

            case R.id.backButton:
                this.finish();
                break;
        }

    }
}
