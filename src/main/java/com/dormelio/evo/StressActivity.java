/*
 * Logs one stress level chosen on an arc control and posts it to the server. An ExerciseArcView
 * inside the circle layout reports levels to onIntensityChanged. The log text calls
 * postStressData, which wraps a single Stress entry in Monitor, Data, DataBlob and AddData and
 * sends it through ApiRepository with this activity as the callback. onComplete then opens
 * ConfirmationActivity and closes this screen, while the close icon closes it without sending
 * anything.
 */
package com.dormelio.evo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.beans.Data;
import com.dormelio.evo.retrofitlib.models.beans.DataBlob;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.retrofitlib.models.beans.Stress;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRepository;
import unnamed.IntensityChangeListener;
import unnamed.ErrorCompleteCallback;
import unnamed.ExerciseArcView;
import unnamed.FontLoader;
import unnamed.CommonUtils;

/**
 * Screen that logs one stress entry. The level sent is whatever onIntensityChanged last stored; the post's
 * success arrives through onComplete.
 */
public class StressActivity extends BaseActivity implements View.OnClickListener, ErrorCompleteCallback, IntensityChangeListener {

    private TextView logExerciseText;
    RelativeLayout circleLayout;
    private ImageView closeImage;
    /**
     * Sent unchanged if no level has been stored through onIntensityChanged before the log button is tapped.
     */
    private String level = "low";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stress);
        circleLayout = findViewById(R.id.log_exercise_circle_layout);
        // The arc view gets this activity for both constructor arguments and is added as a child
        // of the circle layout, so it draws inside that area.
        ExerciseArcView arcView = new ExerciseArcView(this, this);
        circleLayout.addView(arcView);
        logExerciseText = findViewById(R.id.log_exercise);
        logExerciseText.setOnClickListener(this);
        closeImage = findViewById(R.id.fragment_edit_gender_imageView_close_image);
        closeImage.setOnClickListener(this);
        logExerciseText.setTypeface(FontLoader.loadLight(getApplicationContext()));
        TextView questionText = findViewById(R.id.text_how_long_did_you_exercise);
        questionText.setTypeface(FontLoader.loadHairline(getApplicationContext()));
        TextView moveFingerText = findViewById(R.id.move_your_finger_text_view);
        moveFingerText.setTypeface(FontLoader.loadHairline(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_exercise:
                postStressData();
                break;
            case R.id.fragment_edit_gender_imageView_close_image:
                finish();
                break;
        }
    }

    @Override
    public final void onIntensityChanged(String level) {
        // Only the latest value is kept: each call overwrites the previous level, and nothing is
        // sent until the log text is tapped.
        this.level = level;
    }

    /**
     * A reported error changes nothing, so the screen stays open and the log text can be tapped
     * again.
     */
    @Override
    public final void onError(String error) {

    }

    @Override
    public final void onComplete() {
        // The confirmation screen receives "from" = "log_stress_clear_top", and finish() right
        // after the start removes this screen from the back stack.
        Intent intentLaunchConfirmation = new Intent(this, ConfirmationActivity.class);
        intentLaunchConfirmation.putExtra("from", "log_stress_clear_top");
        startActivity(intentLaunchConfirmation);
        finish();
    }

    private void postStressData() {
        // Without a connection nothing is built or sent, and only a short toast is shown.
        if (CommonUtils.isNetworkConnected(this)) {
            ApiRepository api = new ApiRepository(this);
            ArrayList<Stress> stressList = new ArrayList();
            // The two timestamp arguments come from two separate clock reads at tap time, so they
            // are equal or a millisecond apart. The source tag is "userEntry" and the level is the
            // current field value.
            stressList.add(new Stress(System.currentTimeMillis(), System.currentTimeMillis(), "userEntry", level));
            Monitor monitor = new Monitor();
            monitor.stress = stressList;
            ArrayList<Data> data = new ArrayList<>();
            ArrayList<Monitor> list = new ArrayList<>();
            list.add(monitor);
            // AddData holds one DataBlob, which holds one Data built with the fixed value 6000 and
            // a one-element Monitor list whose stress list has the single entry.
            data.add(new Data(6000, list));
            DataBlob dataBlob = new DataBlob(data);
            AddData postData = new AddData(dataBlob);
            // The post is asynchronous. With this activity passed as the callback, the move to the
            // confirmation screen happens later, in onComplete.
            api.addNewDataAsync(this, postData);
        } else {
            Toast.makeText(this, getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
        }
    }
}
