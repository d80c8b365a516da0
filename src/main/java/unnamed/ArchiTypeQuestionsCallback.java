package unnamed;

import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestionAnswersResponse;

/**
 * The error method is named onQuestionsError, unlike onError in sibling callbacks.
 */
public interface ArchiTypeQuestionsCallback {
    void onSuccess(ArchiTypeQuestionAnswersResponse answersResponse);
    void onQuestionsError(String message);
}
