/*
 * Full-screen dialog that walks the user through archetype questions, one screen per question, and
 * submits the chosen answers. onCreate flattens questionsResponse into parallel lists of question
 * texts and answer-text lists. One AnswerSelectAdapter is reused, and its answer list is swapped
 * each time currentIndex moves. Tapping an answer stores it in answers and answeredIndexes, which
 * together gate the Next button. Pressing Next on the last question sends answers through
 * ApiRepository, with this dialog as the callback. The byte-argument constructor makes onSuccess
 * take a shorter path that only notifies the submit listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestionAnswersResponse;
import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestions;

import java.util.ArrayList;
import java.util.HashSet;

import static android.view.WindowManager.LayoutParams.MATCH_PARENT;

public class ArchetypeQuestionsDialog extends AlertDialog implements View.OnClickListener, CompleteCallback, ArchetypeAnswerCallback{
    private static final String TAG = ArchetypeQuestionsDialog.class.getSimpleName();

    private Activity hostActivity;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView closeButton;
    private ImageView indicator1, indicator2, indicator3, indicator4, indicator5;
    private TextView questionText;
    private AnswerSelectAdapter answerAdapter;
    private RelativeLayout thankYouLayout;
    private RelativeLayout parentLayout;
    ApiRepository apiRepository;
    private ListView questionListView;



    private ArchiTypeQuestionAnswersResponse questionsResponse;
    private ArchiTypeQuestions currentQuestion;
    private ArrayList<String> questionTexts;
    private ArrayList<ArrayList<String>> answerTexts;
    private ArrayList<ArchiTypeQuestions> answers;
    LoadingDialog loadingDialog;

    /**
     * Passed to the adapter as its initial selected answer when the dialog opens.
     */
    private int noSelection = 99;
    private int firstQuestionNumber = 1;
    /**
     * Zero-based index of the question on screen. It moves one step per Next or Previous press,
     * and it goes one past the last index when Next triggers submission.
     */
    private int currentIndex = 0;


    String authToken;
    /**
     * Indexes of questions that have a stored answer. Next is enabled on arrival only for these,
     * so the user cannot skip ahead past an unanswered question.
     */
    HashSet<Integer> answeredIndexes = new HashSet<>();
    PreferenceStore preferenceStore;
    /**
     * Set only by the byte-argument constructor. The byte value itself is ignored; only the choice
     * of overload matters.
     */
    boolean fromByteConstructor = false;
    ArchetypeSubmitListener submitListener;


    public ArchetypeQuestionsDialog(Activity hostActivity, ArchiTypeQuestionAnswersResponse questionsResponse, ArchetypeSubmitListener submitListener) {
        super(hostActivity, R.style.full_screen_dialog);
        initialize(hostActivity, questionsResponse,submitListener);
    }

    /**
     * Choosing this overload makes a successful submit skip the registration stage update, the
     * survey flag and the thank-you view.
     */
    public ArchetypeQuestionsDialog(Activity hostActivity, ArchiTypeQuestionAnswersResponse questionsResponse, ArchetypeSubmitListener submitListener, byte x) {
        super(hostActivity, R.style.full_screen_dialog);
        this.fromByteConstructor = true;
        initialize(hostActivity, questionsResponse,submitListener);
    }

    /**
     * Shared by both constructors. The lists start empty and are filled in onCreate, not here.
     */
    private void initialize(Activity hostActivity, ArchiTypeQuestionAnswersResponse questionsResponse, ArchetypeSubmitListener submitListener){
        this.hostActivity = hostActivity;
        this.questionsResponse = questionsResponse;
        questionTexts = new ArrayList<>();
        answerTexts = new ArrayList<>();
        answers = new ArrayList<>();
        this.submitListener = submitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_questions);
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

        questionListView = findViewById(R.id.dialog_question_listView);
        nextButton = findViewById(R.id.next_qtn_btn);
        prevButton = findViewById(R.id.prev_qtn_btn);
        prevButton.setVisibility(View.INVISIBLE);
        closeButton = findViewById(R.id.close_qtn_dailog_img);
        questionText = findViewById(R.id.question);
        questionText.setTypeface(FontLoader.loadLight(hostActivity));

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        apiRepository = new ApiRepository(getContext());
        loadingDialog = new LoadingDialog(getContext());
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        indicator3 = findViewById(R.id.indicator3);
        indicator4 = findViewById(R.id.indicator4);
        indicator5 = findViewById(R.id.indicator5);

        // Next starts disabled because no answer has been chosen yet for the first question.
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.5f);

        // Builds questionTexts and answerTexts so that index i of each holds question i and its
        // answer labels, in response order.
        for (int i = 0; i < questionsResponse.questions.size(); i++) {

            questionTexts.add(questionsResponse.questions.get(i).queText);
            ArrayList<String> ansText = new ArrayList<>();

            for (int j = 0; j < questionsResponse.questions.get(i).answers.size(); j++) {
                ansText.add(questionsResponse.questions.get(i).answers.get(j).ansText);
            }
            answerTexts.add(ansText);
        }

        // Requires at least one question, since index 0 is read directly. The first question is
        // shown, and the adapter starts with noSelection as its selection.
        answerAdapter = new AnswerSelectAdapter(hostActivity, answerTexts.get(currentIndex), noSelection);
        questionText.setText(questionTexts.get(currentIndex));
        questionListView.setAdapter(answerAdapter);
        questionListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Handles answer taps. onClick detaches it while a submission runs, and onError reattaches it.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            answeredIndexes.add(currentIndex);
            String categoryType = questionsResponse.questions.get(currentIndex).categoryType;

            // Question and answer numbers are stored one-based. For example, tapping the third row
            // (position 2) on the first question (index 0) records question 1, answer 3.
            currentQuestion =  new ArchiTypeQuestions(currentIndex+1,categoryType,position+1);
            // Next stays disabled until the current question is answered, so answers fills in
            // question order and answers.get(i) belongs to question i. On index 2 with two stored
            // answers, the new one is appended; a new tap on a revisited index replaces its entry.
            if (answers.size() <= currentIndex){
                answers.add(currentQuestion);
            } else {
                answers.set(currentIndex,currentQuestion);
            }
            answerAdapter.selectedAnswer = position;
            // Saving the choice per question index lets the adapter show the right row when the
            // user returns to an earlier question.
            answerAdapter.selectedPositions.put(currentIndex, position);
            answerAdapter.notifyDataSetChanged();
            nextButton.setEnabled(true);
            nextButton.setAlpha(1);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_qtn_btn: {
                if (!CommonUtils.isNetworkConnected(getContext())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
                } else {

                    // After moving forward there is always an earlier question, so Previous is
                    // shown.
                    prevButton.setVisibility(View.VISIBLE);
                    currentIndex++;
                    // While in range, the next question is shown. Once currentIndex passes the
                    // last question, the else branch submits instead.
                    if (answerTexts.size() > currentIndex) {
                        questionText.setText(questionTexts.get(currentIndex));
                        questionText.setTypeface(FontLoader.loadLight(hostActivity));
                        answerAdapter.answers = answerTexts.get(currentIndex);
                        answerAdapter.notifyDataSetChanged();
                        answerAdapter.selectedIndex = currentIndex;
                        // A question answered before keeps Next enabled, so the user can move
                        // forward again without tapping an answer again.
                        if (!answeredIndexes.contains(currentIndex)) {
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        }
                        updateIndicators(currentIndex);
                    }else {
                        if (!CommonUtils.isNetworkConnected(getContext())) {
                            Toast.makeText(getContext(), getContext().getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
                        } else {

                            // The preference store is created on the first submit attempt and
                            // reused afterwards.
                            if(preferenceStore==null) {
                                preferenceStore = new PreferenceStore(getContext());
                            }
                            authToken = preferenceStore.getEvoSessionToken();
                            // Next and answer taps stay blocked until onSuccess or onError runs.
                            // After an error, another Next press moves currentIndex further past
                            // the end and submits again.
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                            loadingDialog.showLoading();
                            questionListView.setOnItemClickListener(null);

                            // this is the dialog, because onClick is the dialog's own method, so
                            // the dialog receives onSuccess or onError as the
                            // ArchetypeAnswerCallback.
                            apiRepository.setArchetypeAnswer(this, answers);
                        }
                    }
                }
                break;
            }
            case R.id.prev_qtn_btn: {
                if(!CommonUtils.isNetworkConnected(getContext())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.errormsg_netwrork), Toast.LENGTH_SHORT).show();
                } else {
                    // After one failed submit, currentIndex sits one past the last question, so
                    // Previous lands back on the last question.
                    currentIndex--;
                    // Going below zero clamps back to the first question and hides Previous.
                    if (currentIndex >= 0 ) {
                        // Only re-enables Next. The earlier question had to be answered to get
                        // past it, so no disable branch is needed.
                        if (answeredIndexes.contains(currentIndex)) {
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1);
                        }
                        questionText.setText(questionTexts.get(currentIndex));
                        questionText.setTypeface(FontLoader.loadLight(hostActivity));
                        answerAdapter.answers = answerTexts.get(currentIndex);
                        answerAdapter.notifyDataSetChanged();
                        answerAdapter.selectedIndex = currentIndex;
                        updateIndicators(currentIndex);
                    }else {
                        currentIndex=0;
                        prevButton.setVisibility(View.INVISIBLE);
                    }
                    if(currentIndex==0){
                        prevButton.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
            case R.id.close_qtn_dailog_img:{
                new PersonalityRejectDialog(hostActivity).show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Resets all five progress dots to gray, then marks the one for index; for example, index 2
     * lights the third dot. Indexes outside 0 to 4 leave every dot gray.
     */
    private void updateIndicators(int index) {
        indicator1.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_dark_gray));
        indicator2.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_dark_gray));
        indicator3.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_dark_gray));
        indicator4.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_dark_gray));
        indicator5.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_dark_gray));
        switch (index){
            case 0:
                indicator1.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_white));
                break;
            case 1:
                indicator2.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_white));
                break;
            case 2:
                indicator3.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_white));
                break;
            case 3:
                indicator4.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_white));
                break;
            case 4:
                indicator5.setImageDrawable(hostActivity.getDrawable(R.drawable.radio_white));
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the dialog. The thank-you view built in onSuccess is given this dialog as its
     * CompleteCallback.
     */
    @Override
    public void onComplete() {
        dismiss();
    }

    @Override
    public void onSuccess() {
        loadingDialog.hideLoading();
        // The byte-constructor path only hands control back to the listener and leaves the dialog
        // showing.
        if (fromByteConstructor) {
            submitListener.onComplete();
        } else {
            // Records registration stage 32 and marks the survey as answered before notifying the
            // listener.
            RegistrationStageStore.getInstance().setStage(getContext(), 32);

            SurveyState.answersSubmitted = true;
            submitListener.onComplete();
            // The thank-you view is added on top of the question layout rather than replacing the
            // dialog.
            parentLayout = findViewById(R.id.question_parent_layout);
            thankYouLayout = ThankYouLayoutFactory.createTextCircleView(hostActivity, hostActivity.getResources().getString(R.string.text_thankyou), this);
            parentLayout.addView(thankYouLayout);
            // Puts currentIndex back on the last question, because the Next press that submitted
            // left it one past the end.
            currentIndex = answerTexts.size() - 1;
        }
    }

    /**
     * Restores the controls that the submit step disabled, so the user can retry or change
     * answers, then shows the given reason.
     */
    @Override
    public void onError(String reason) {
        loadingDialog.hideLoading();
        nextButton.setEnabled(true);
        nextButton.setAlpha(1);
        questionListView.setOnItemClickListener(itemClickListener);
        Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
    }
}
