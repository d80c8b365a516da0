/*
 * Wraps the app's REST endpoints as Retrofit calls and turns each reply into calls on a listener.
 * Most methods enqueue a call and follow one pattern. A 2xx passes the body or a done signal on. A
 * non-2xx is parsed by FailureResponseParser, its message goes to the listener, and logOutUser
 * runs if the parse reports an invalid session. A transport failure forwards the throwable's
 * message. The later one-line methods hand this work to handler classes built with this
 * repository, while fetchBaseUrl and addNewData block on execute(). Shared state is the two
 * clients and the Context set by the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dormelio.evo.LoginActivity;
import com.dormelio.evo.retrofitlib.models.AccessReqCodeModel;
import com.dormelio.evo.retrofitlib.models.AccessResCodeModel;
import com.dormelio.evo.retrofitlib.models.BaseUrlResponse;
import com.dormelio.evo.retrofitlib.models.DataSourceModel;
import com.dormelio.evo.retrofitlib.models.DeviceInfoModel;
import com.dormelio.evo.retrofitlib.models.GenericFailureResponseModel;
import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;
import com.dormelio.evo.retrofitlib.models.GetTNCResponse;
import com.dormelio.evo.retrofitlib.models.GoalTopicModel;
import com.dormelio.evo.retrofitlib.models.PatchMessageModel;
import com.dormelio.evo.retrofitlib.models.ProfileDataModel;
import com.dormelio.evo.retrofitlib.models.ProfileDataResponse;
import com.dormelio.evo.retrofitlib.models.RegisterDevice;
import com.dormelio.evo.retrofitlib.models.SetDataSourcesModel;
import com.dormelio.evo.retrofitlib.models.SetUserPlanModel;
import com.dormelio.evo.retrofitlib.models.UserPreferenceRequestModel;
import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestionAnswersResponse;
import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.licencevalidate.ValidateRequestModel;
import com.dormelio.evo.retrofitlib.models.wellness.ExerciseDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.ExerciseDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.SleepDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.SleepDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.StepDataCallback;
import com.dormelio.evo.retrofitlib.models.wellness.StepDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.WellnessRingRequest;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingCallback;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;
import com.dormelio.evo.retrofitlib.retrofit.RetrofitServices;

import com.dormelio.evo.feedback.model.UserFeedbackApiListener;
import com.dormelio.evo.plan.UserPlanListener;
import com.dormelio.evo.retrofitlib.models.ChangePassword;
import com.dormelio.evo.retrofitlib.models.CheckPasswordCode;
import com.dormelio.evo.retrofitlib.models.ForgotPasswordRequestModel;
import com.dormelio.evo.retrofitlib.models.LoginRequestModel;
import com.dormelio.evo.retrofitlib.models.MultipartFileUploadCallback;
import com.dormelio.evo.retrofitlib.models.PatchNotificationModel;
import com.dormelio.evo.retrofitlib.models.ResetPassword;
import com.dormelio.evo.retrofitlib.models.UserFeedbackRequest;
import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestions;
import com.dormelio.evo.retrofitlib.models.wellness.StressDataCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class ApiRepository {
    private         Logger          logger          = LoggerFactory.getLogger(ApiRepository.class);

    /**
     * Kept for the repository's lifetime. Outside the constructor only logOutUser uses it: for the
     * preference and stage stores, for stopping background work and for starting the login screen.
     */
    private Context context;

    /**
     * Client from ApiClient.getServices(), used by most calls. secureServices below is built from the
     * secure Retrofit instance; in this class it serves patchMessage and registerDevice.
     */
    public RetrofitServices services = null;

    /**
     * Requests a token refresh from ApiManager with the application context. It then takes the
     * plain client from ApiClient and builds the secure one from ApiClient's secure Retrofit
     * instance. Every request method dereferences one of these two clients, so both must be set
     * before any call is made.
     */
    public ApiRepository(Context context) {
        this.context = context;
        ApiManager.getInstance().refreshTokens(context.getApplicationContext());
        services = ApiClient.getInstance().getServices();
        // secureServices is assigned here even though its field is declared further down. Field
        // initializers, including its "= null", run before the constructor body, so this
        // assignment is not overwritten.
        secureServices = ApiClient.getInstance().getSecureRetrofit().create(RetrofitServices.class);
    }

    /**
     * Synchronized on the repository, so invalid-session replies that arrive together run one at a
     * time. The first sees the logged-in flag true, clears it, sets the registration stage and
     * opens the login screen. A later one sees the flag false and takes the else branch, so no
     * second login screen is opened. It is package-private so the response handler classes in this
     * package can call it.
     */
    final synchronized void logOutUser()
    {
        logger.info("logOutUserForSessionTokenInvalidation");
        PreferenceStore preferenceStore = new PreferenceStore(context);
        if(preferenceStore.isUserLoggedIn()) {
            preferenceStore.setUserLoggedIn(false);
            RegistrationStageStore.getInstance().setStage(context,65536);
            logger.info("Logging out user !");
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that
            // is not an Activity. FLAG_ACTIVITY_CLEAR_TASK removes the task's existing activities,
            // so Back cannot return to signed-in screens.
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(loginIntent);
            logger.info("Started Login screen !");
        }else {
            // When the user is already logged out, only background work is stopped: sniffer alarms
            // are cancelled, the motion detector is disabled, the Google Fit work manager is
            // stopped and its preference is turned off. This branch runs again on each later
            // invalid-session reply.
            SnifferAlarmScheduler.getInstance().cancelSnifferAlarms(context);
            MotionDetector.getInstance().setEnabled(false,context);
            new GoogleFitWorkManager().stopWorkManager();
            new PreferenceStore(context).setGoogleFitEnabled(false);

            logger.info("Already logged out so not logging the user out again !");
        }
    }


    /**
     * Used by patchMessage, registerDevice, patchMessageFromPushNotification and getLibraryData.
     * Every other request goes through services.
     */
    public RetrofitServices secureServices = null;

    /**
     * Goes through secureServices. Both outcomes carry messageId back, so the caller can tell which
     * message the result belongs to. A 2xx is reported through onWarning; any other status or a
     * transport failure goes to onError. No invalid-session check is made, so a rejected session
     * does not log the user out from this call.
     */
    public final void patchMessage(MessagesSyncCallback messagePatchCallback , final String messageId, PatchMessageModel patchMessageModel){

        // The endpoint takes the model first and the id second, the reverse of this method's own
        // parameter order.
        secureServices.patchMessageFromMessageCenter(patchMessageModel, messageId).enqueue(new Callback<GetMessagesResponse>() {
            @Override
            public void onResponse(Call<GetMessagesResponse> call, Response<GetMessagesResponse> response) {
                if(response.isSuccessful()){
                    messagePatchCallback.onWarning(messageId);
                }else{
                    messagePatchCallback.onError(messageId);
                }
            }

            @Override
            public void onFailure(Call<GetMessagesResponse> call, Throwable t) {
                messagePatchCallback.onError(messageId);
            }
        });
    }

    /**
     * A 2xx calls onComplete. A non-2xx sends the parsed model's message field to onError, read
     * directly rather than through getErrorMessage(), and then logs out on an invalid session.
     */
    public final void validateLicense(CompleteListener completeListener , ValidateRequestModel validateRequestModel)
    {
        services.validateLicense(validateRequestModel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful())
                {
                    completeListener.onComplete();
                }else
                {
                    // The failure body is parsed first so the listener gets the server's message.
                    // onError is called before logOutUser, so the listener is told of the error
                    // even when the login screen is about to open. Most methods below keep this
                    // same order.
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    completeListener.onError(genericFailureResponseModel.message);
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String error = ""+t.getMessage();
            }
        });
    }

    /**
     * The reply type is Void, so a success carries no data and only triggers onDone.
     */
    public final void setGoal(ErrorDoneCallback errorDone , GoalTopicModel goalTopicModel)
    {
        services.setGoal(goalTopicModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful())
                {
                    errorDone.onDone();
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    errorDone.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures such as a timeout or no network skip parsing and logout. They
                // pass the throwable's message, which may be null.
                errorDone.onError(t.getMessage());
            }
        });
    }

    /**
     * Fetches the provisioned data sources. The body list is passed on as-is, so a 204 or 205
     * reply, which Retrofit turns into a null body, reaches onDataSources as null.
     */
    public final void getProvisionData(DataSourceCallback dataSourceCallback)
    {
        services.getProvisionData().enqueue(new Callback<List<DataSourceModel>>() {
            @Override
            public void onResponse(Call<List<DataSourceModel>> call, Response<List<DataSourceModel>> response) {
                if(response.isSuccessful())
                {
                    dataSourceCallback.onDataSources(response.body());
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    dataSourceCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<DataSourceModel>> call, Throwable t) {
                dataSourceCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * Only the mDataSourceModels list inside the wrapper is sent as the request body.
     */
    public final void setProvisionData ( VoidErrorCallback voidErrorCallback,SetDataSourcesModel dataSourcesModel)
    {
        services.setProvisionData(dataSourcesModel.mDataSourceModels).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful())
                {
                    voidErrorCallback.onSuccess();
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    voidErrorCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                voidErrorCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * The AccessResCodeModel body of a 2xx goes to onSuccess unchanged. Failures take the usual
     * parse-then-logout path.
     */
    public final void requestAccessCode (AccessCodeCallback accessCodeCallback,AccessReqCodeModel accessReqCodeModel)
    {
        services.requestAccessCode(accessReqCodeModel).enqueue(new Callback<AccessResCodeModel>() {
            @Override
            public void onResponse(Call<AccessResCodeModel> call, Response<AccessResCodeModel> response) {
                if(response.isSuccessful())
                {
                    accessCodeCallback.onSuccess(response.body());
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    accessCodeCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<AccessResCodeModel> call, Throwable t) {
                accessCodeCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * Success is signalled by onUserPlanUpdated and every failure by onUserPlanUpdateError. Callers
     * waiting for this update must listen on those two methods.
     */
    public final void setUserPlan(UserPlanUpdateCallback userPlanUpdateCallback, SetUserPlanModel setUserPlanModel) {

        services.setUserPlan(setUserPlanModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
                if(response.isSuccessful())
                {
                    userPlanUpdateCallback.onUserPlanUpdated();
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    userPlanUpdateCallback.onUserPlanUpdateError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                userPlanUpdateCallback.onUserPlanUpdateError(t.getMessage());
            }
        });
    }

    /**
     * The ProfileDataResponse body of a 2xx goes to onSuccess unchanged.
     */
    public final void fetchProfileData(ProfileDataCallback profileDataCallback)
    {
        services.getProfileData().enqueue(new Callback<ProfileDataResponse>() {
            @Override
            public void onResponse(Call<ProfileDataResponse> call, Response<ProfileDataResponse> response) {
                if(response.isSuccessful())
                {
                    profileDataCallback.onSuccess(response.body());
                }else {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    profileDataCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileDataResponse> call, Throwable t) {
                // String concatenation turns a null message into the text null, so onError never
                // gets a null reference here. Methods that pass t.getMessage() directly can pass
                // null.
                profileDataCallback.onError(""+t.getMessage());
            }
        });
    }

    /**
     * Uploads the edited profile. The Void reply of a 2xx only triggers onDone.
     */
    public final void setProfile(StringDoneCallback stringDoneCallback, ProfileDataModel profileDataModel)
    {
        services.setProfileResponse(profileDataModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful())
                {
                    stringDoneCallback.onDone();
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    stringDoneCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                stringDoneCallback.onError(t.getMessage());
            }
        });
    }
    /**
     * Callback mapping: a 2xx goes to onUpdated, a non-2xx status to onCancel, and a transport
     * failure to onFinish. No error text reaches the callback on either failure path.
     */
    public final void setUserPreferences(UserPreferencesCallback userPreferencesCallback, UserPreferenceRequestModel userPreferenceRequestModel) {

        services.setUserPreferences(userPreferenceRequestModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful())
                {
                    userPreferencesCallback.onUpdated();
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    genericFailureResponseModel.getErrorMessage();
                    userPreferencesCallback.onCancel();
                    // The invalid-session logout still runs after onCancel, even though no message
                    // reaches the callback.
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.getMessage();
                userPreferencesCallback.onFinish();
            }
        });

    }

    /**
     * Registers the device token through secureServices. Failures are reported with the HTTP reason
     * phrase instead of a parsed failure model. No invalid-session check is made, so this call
     * never logs the user out.
     */
    public final void registerDevice(FcmTokenListener deviceRegisterCallback, String accessToken, String deviceToken, String apiUrl)
    {
        // All three strings go into one RegisterDevice request body. The caller supplies the
        // access token and API URL for the request.
        RegisterDevice registerDevice = new RegisterDevice(accessToken,deviceToken,apiUrl);
        secureServices.deviceRegisterResponse(registerDevice).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful())
                {
                    deviceRegisterCallback.onTokenSent();
                }else
                {
                    deviceRegisterCallback.onTokenError(response.message());

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                deviceRegisterCallback.onTokenError(t.getMessage());
            }
        });
    }

    /**
     * Blocking: execute() performs the request on the calling thread, and Android rejects network
     * use on the main thread, so call this from a background thread. It returns null after a
     * logged IOException and also on a non-2xx, because Retrofit's body() is null for unsuccessful
     * responses.
     */
    public final BaseUrlResponse fetchBaseUrl()
    {
        BaseUrlResponse baseUrlResponse = null;
        try {
            retrofit2.Response<BaseUrlResponse> response = services.getAppBaseUrl().execute();
            baseUrlResponse = response.body();

        } catch (IOException e) {
            logger.error(e.getMessage(),e);
        }

        return  baseUrlResponse;
    }

    /**
     * Blocking like fetchBaseUrl. It returns true only for a 2xx; a non-2xx or a logged
     * IOException gives false. No failure parsing or logout happens on this path.
     */
    public final boolean addNewData(AddData addData)
    {
        boolean success = false;
        // Same endpoint and false flag as addNewDataAsync; only the way the call is run differs.
        Call<Void> responseCall = services.getAddNewDataResponse(false,addData);
        try{
            retrofit2.Response response = responseCall.execute();
            success = response.isSuccessful();
        }catch (IOException e){
            logger.error(e.getMessage(),e);
        }
        return success;
    }

    /**
     * Asynchronous form of addNewData, with the usual failure parsing and invalid-session logout.
     */
    public final void addNewDataAsync(ErrorCompleteCallback errorCompleteCallback, AddData addData)
    {
        services.getAddNewDataResponse(false,addData).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                if(response.isSuccessful())
                {
                    errorCompleteCallback.onComplete();
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    errorCompleteCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                errorCompleteCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * A non-2xx status and a transport failure both end in onFailure() with no argument, so the
     * caller cannot tell them apart. Only the non-2xx path can trigger logout.
     */
    public final void updateDeviceData(DeviceUpdateCallback deviceUpdateCallback,  DeviceInfoModel deviceInfoModel)
    {
        services.updateDeviceData(deviceInfoModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful())
                {
                    deviceUpdateCallback.onSuccess();
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    genericFailureResponseModel.getErrorMessage();
                    deviceUpdateCallback.onFailure();
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.getMessage();
                deviceUpdateCallback.onFailure();
            }
        });
    }


    /**
     * The request's startTime and endTime are sent as the time window. The same two fields drive
     * getSleepData, getStepData, getExerciseData and getStressData.
     */
    public final void getWellnessRing(WellnessRingCallback wellnessRingCallback, WellnessRingRequest wellnessRingRequest)
    {
        services.getWellnessRingResponse(wellnessRingRequest.startTime, wellnessRingRequest.endTime).enqueue(new Callback<WellnessRingResponse>() {
            @Override
            public void onResponse(Call<WellnessRingResponse> call, Response<WellnessRingResponse> response) {
                if(response.isSuccessful())
                {
                    wellnessRingCallback.onSuccess(response.body());
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    wellnessRingCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<WellnessRingResponse> call, Throwable t) {
                wellnessRingCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * Same flow as getWellnessRing, with the 2xx body delivered as a SleepDataModel.
     */
    public final void getSleepData(SleepDataCallback sleepDataCallback, WellnessRingRequest wellnessRingRequest)
    {
        services.getSleep(wellnessRingRequest.startTime, wellnessRingRequest.endTime).enqueue(new Callback<SleepDataModel>() {
            @Override
            public void onResponse(Call<SleepDataModel> call, Response<SleepDataModel> response) {
                if(response.isSuccessful())
                {
                    sleepDataCallback.onSuccess(response.body());
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    sleepDataCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<SleepDataModel> call, Throwable t) {
                sleepDataCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * Step data follows the same flow, with a StepDataModel body.
     */
    public final void getStepData(StepDataCallback stepDataCallback, WellnessRingRequest wellnessRingRequest)
    {
        services.getSteps(wellnessRingRequest.startTime, wellnessRingRequest.endTime).enqueue(new Callback<StepDataModel>() {
            @Override
            public void onResponse(Call<StepDataModel> call, Response<StepDataModel> response) {
                if(response.isSuccessful())
                {
                    stepDataCallback.onSuccess(response.body());
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    stepDataCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<StepDataModel> call, Throwable t) {
                stepDataCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * Exercise data follows the same flow, with an ExerciseDataModel body.
     */
    public final void getExerciseData(ExerciseDataCallback exerciseDataCallback, WellnessRingRequest wellnessRingRequest)
    {
        services.getExercise(wellnessRingRequest.startTime, wellnessRingRequest.endTime).enqueue(new Callback<ExerciseDataModel>() {
            @Override
            public void onResponse(Call<ExerciseDataModel> call, Response<ExerciseDataModel> response) {
                if(response.isSuccessful())
                {
                    exerciseDataCallback.onSuccess(response.body());
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    exerciseDataCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<ExerciseDataModel> call, Throwable t) {
                exerciseDataCallback.onError(t.getMessage());
            }
        });
    }


    /**
     * Both failure paths report through onQuestionsError, not a generic onError.
     */
    public final void getArchetypeQuestions(ArchiTypeQuestionsCallback callback) {
        services.getArcheTypeQuestions().enqueue(new Callback<ArchiTypeQuestionAnswersResponse>() {
            @Override
            public void onResponse(Call<ArchiTypeQuestionAnswersResponse> call, retrofit2.Response<ArchiTypeQuestionAnswersResponse> response) {
                if(response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    callback.onQuestionsError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArchiTypeQuestionAnswersResponse> call, Throwable t) {
                callback.onQuestionsError(t.getMessage());
            }
        });
    }

    /**
     * Loads the terms and conditions. The GetTNCResponse body of a 2xx goes to onSuccess.
     */
    public final void getTnc(TncCallback callback){
        services.getTNC().enqueue(new Callback<GetTNCResponse>() {
            @Override
            public void onResponse(Call<GetTNCResponse> call, Response<GetTNCResponse> response) {
                if(response.isSuccessful())
                {
                    callback.onSuccess(response.body());
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    callback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTNCResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Reads a GoalTopicModel, the same type setGoal sends.
     */
    public final void getGoalTopic(GoalTopicCallback goalTopicCallback)
    {
        services.getGoalTopic().enqueue(new Callback<GoalTopicModel>() {
            @Override
            public void onResponse(Call<GoalTopicModel> call, Response<GoalTopicModel> response) {
                if(response.isSuccessful())
                {
                    goalTopicCallback.onSuccess(response.body());
                }else
                {
                    GenericFailureResponseModel genericFailureResponseModel = FailureResponseParser.getInstance().parseFailure(response);
                    goalTopicCallback.onError(genericFailureResponseModel.getErrorMessage());
                    if(genericFailureResponseModel.isInvalidSession()){
                        logOutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<GoalTopicModel> call, Throwable t) {
                goalTopicCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * From here on each method only builds the request and enqueues a handler object constructed
     * with this repository, which gives the handler access to logOutUser. Reply handling lives in
     * those classes.
     */
    public final void login(LoginCallback loginCallback, LoginRequestModel loginRequestModel) {
        services.loginResponse(loginRequestModel).enqueue(new LoginResponseHandler(this, loginCallback));
    }

    /** Moves the account to this device with the access code the user received. */
    public final void changeUser(LoginCallback loginCallback, String pto, String deviceId, String accessCode) {
        // Builder fields are set directly before build(). The device id becomes the unique
        // identifier and the access code becomes otp, with the platform fixed to ANDROID. pto is
        // passed to the endpoint unchanged.
        DeviceInfoModel.Builder builder = new DeviceInfoModel.Builder();
        builder.mUniqueIdentifier = deviceId;
        builder.otp = accessCode;
        builder.mPlatform = "ANDROID";
        services.changeDevice(pto, builder.build()).enqueue(new ChangeDeviceResponseHandler(this, loginCallback));
    }

    public final void getUserPreferences(UserPreferencesCallback userPreferencesCallback) {
        services.getUserPreference().enqueue(new UserPreferencesResponseHandler(this, userPreferencesCallback));
    }

    /**
     * isPlanReadyFlow is forwarded unchanged to the endpoint.
     */
    public final void getUserPlan(UserPlanListener userPlanListener, boolean isPlanReadyFlow) {
        services.getUserPlanNew(isPlanReadyFlow).enqueue(new UserPlanResponseHandler(this, userPlanListener));
    }

    public final void forgotPassword(ForgotPasswordCallback listener, String emailAddress) {
        services.getForgotPasswordResponse(new ForgotPasswordRequestModel(emailAddress)).enqueue(new ForgotPasswordResponseHandler(this, listener));
    }

    public final void changePassword(SignalErrorCallback callback, String newPassword, String oldPassword) {
        // ChangePassword takes the new password first and the old one second, matching this
        // method's parameter order.
        services.changePasswordResponse(new ChangePassword(newPassword, oldPassword)).enqueue(new ChangePasswordResponseHandler(this, callback));
    }

    /**
     * The code and the email address travel together in one CheckPasswordCode body.
     */
    public final void checkPasswordCode(CheckPasswordCodeCallback callback, String code, String emailAddress) {
        services.checkPasswordCodeResponse(new CheckPasswordCode(code, emailAddress)).enqueue(new CheckPasswordCodeResponseHandler(this, callback));
    }

    public final void resetPassword(ResetPasswordCallback handler, String newPassword) {
        services.resetPassword(new ResetPassword(newPassword)).enqueue(new ResetPasswordResponseHandler(this, handler));
    }

    public final void uploadLogs(MultipartFileUploadCallback callback, File file) {
        // Sends one file as multipart form data under the field name file. The part keeps the
        // file's own name and is labelled application/zip whatever its content.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/zip"), file));
        services.uploadLogs("ANDROID", part).enqueue(new UploadLogsResponseHandler(this, callback));
    }

    public final void patchMessageFromPushNotification(PatchNotificationModel patchNotificationModel, String messageId, MessagesSyncCallback callback) {
        // Uses the secure client. messageId goes both to the endpoint and to the handler, so the
        // result can be tied to that message.
        secureServices.patchMessageFromPushNotification(patchNotificationModel, messageId).enqueue(new NotificationPatchResponseHandler(this, callback, messageId));
    }

    public final void getLibraryData(MessagesCompleteCallback callback) {
        // Uses the secure client with fixed arguments for the library listing.
        secureServices.getLibraryData("LIBRARY", "", 30, 1).enqueue(new LibraryDataResponseHandler(this, callback));
    }

    public final void getAppVersion(AppVersionCallback callback) {
        // Asks for the latest version published for the ANDROID platform.
        services.getAppLatestVersion("ANDROID").enqueue(new AppVersionResponseHandler(this, callback));
    }

    public final void getStressData(StressDataCallback callback, WellnessRingRequest wellnessRingRequest) {
        // Unlike the sleep, step and exercise methods, stress replies are handled by a separate
        // handler class rather than an inline callback.
        services.getStress(wellnessRingRequest.startTime, wellnessRingRequest.endTime).enqueue(new StressDataResponseHandler(this, callback));
    }

    public final void setArchetypeAnswer(ArchetypeAnswerCallback callback, ArrayList<ArchiTypeQuestions> answers) {
        // The whole answer list is sent as the request body. ArchetypeSubmitCallback reports the
        // outcome and logs out on an invalid session.
        services.setArchetypeAnswer(answers).enqueue(new ArchetypeSubmitCallback(this, callback));
    }

    public final void sendUserFeedback(UserFeedbackApiListener listener, String question, String response, String screenCode) {
        // The question, the user's response and the screen code go into one UserFeedbackRequest
        // body.
        services.saveUserFeedback(new UserFeedbackRequest(question, response, screenCode)).enqueue(new UserFeedbackResponseHandler(this, listener));
    }
}
