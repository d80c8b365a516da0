/*
 * Declares the HTTP API as a Retrofit interface: each method maps one verb and relative path to a
 * Call, and its annotations place the arguments into the query string, path, headers or body. The
 * endpoints cover login and account setup, device and license handling, notification messages,
 * wellness reads, and user profile, goal, preference and plan data. Wellness reads come in two
 * forms. The auth/v2 paths take long start and end dates and return the wellness models directly.
 * The v1 paths take a session token and string dates as query parameters.
 */
package com.dormelio.evo.retrofitlib.retrofit;

import com.dormelio.evo.retrofitlib.models.AcceptTNCRequest;
import com.dormelio.evo.retrofitlib.models.AccessReqCodeModel;
import com.dormelio.evo.retrofitlib.models.AccessResCodeModel;
import com.dormelio.evo.retrofitlib.models.AppVersionResponse;
import com.dormelio.evo.retrofitlib.models.BaseUrlResponse;
import com.dormelio.evo.retrofitlib.models.ChangePassword;
import com.dormelio.evo.retrofitlib.models.CheckPasswordCode;
import com.dormelio.evo.retrofitlib.models.CheckPasswordCodeResponse;
import com.dormelio.evo.retrofitlib.models.ConfigModel;
import com.dormelio.evo.retrofitlib.models.DataSourceModel;
import com.dormelio.evo.retrofitlib.models.DeviceInfoModel;
import com.dormelio.evo.retrofitlib.models.EmailExistRequestModel;
import com.dormelio.evo.retrofitlib.models.EmailExistResponse;
import com.dormelio.evo.retrofitlib.models.ExerciseDataResponse;
import com.dormelio.evo.retrofitlib.models.ForgotPasswordRequestModel;
import com.dormelio.evo.retrofitlib.models.GenericResponseModel;
import com.dormelio.evo.retrofitlib.models.GetMessagesResponse;
import com.dormelio.evo.retrofitlib.models.GetTNCResponse;
import com.dormelio.evo.retrofitlib.models.GetWellnessRingData.GetWellnessRingResponse;
import com.dormelio.evo.retrofitlib.models.GetWellnessRingData.GetWellnessSleepData;
import com.dormelio.evo.retrofitlib.models.GoalTopicModel;
import com.dormelio.evo.retrofitlib.models.LoginRequestModel;
import com.dormelio.evo.retrofitlib.models.LoginResponse;
import com.dormelio.evo.retrofitlib.models.PatchMessageModel;
import com.dormelio.evo.retrofitlib.models.PatchNotificationModel;
import com.dormelio.evo.retrofitlib.models.ProfileDataModel;
import com.dormelio.evo.retrofitlib.models.ProfileDataResponse;
import com.dormelio.evo.retrofitlib.models.RegisterDevice;
import com.dormelio.evo.retrofitlib.models.RegisterUser;
import com.dormelio.evo.retrofitlib.models.RegisterUserResponse;
import com.dormelio.evo.retrofitlib.models.ResetPassword;
import com.dormelio.evo.retrofitlib.models.SetUserPlanModel;
import com.dormelio.evo.retrofitlib.models.StepDataResponse;
import com.dormelio.evo.retrofitlib.models.StressDataResponse;
import com.dormelio.evo.retrofitlib.models.UserFeedbackRequest;
import com.dormelio.evo.retrofitlib.models.UserPlan;
import com.dormelio.evo.retrofitlib.models.UserPreferenceRequestModel;
import com.dormelio.evo.retrofitlib.models.UserPreferences;
import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestionAnswersResponse;
import com.dormelio.evo.retrofitlib.models.architypequestions.ArchiTypeQuestions;
import com.dormelio.evo.retrofitlib.models.beans.AddData;
import com.dormelio.evo.retrofitlib.models.licencevalidate.ValidateRequestModel;
import com.dormelio.evo.retrofitlib.models.wellness.ExerciseDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.SleepDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.StepDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.StressDataModel;
import com.dormelio.evo.retrofitlib.models.wellness.ring.WellnessRingResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

/**
 * Retrofit builds the implementation at runtime. Each returned Call runs at most once, through
 * execute or enqueue, so repeating a request needs clone().
 */
public interface RetrofitServices {

    /**
     * deviceType is appended as a query parameter, and Retrofit leaves out a query value that is
     * null.
     */
    @GET("rest/v1/latestVersion")
    Call<AppVersionResponse> getAppLatestVersion(@Query("deviceType") String deviceType);

    @GET("rest/v1/baseUrl")
    Call<BaseUrlResponse> getAppBaseUrl();

    /**
     * The email lookup is a POST with the request model as its body, so the address is not placed
     * in the URL.
     */
    @POST("rest/v2/emailExists")
    Call<EmailExistResponse> getEmailExist(@Body EmailExistRequestModel emailExistRequestModel);

    @POST("rest/v1/login")
    Call<LoginResponse> loginResponse(@Body LoginRequestModel loginRequestModel);

    @POST("rest/v1/register")
    Call<RegisterUserResponse> registerResponse(@Body RegisterUser registerUser);

    /**
     * The ResponseBody comes back unconverted; the caller reads it and must close it to release
     * the connection.
     */
    @POST("client/notification/device")
    Call<ResponseBody> deviceRegisterResponse(@Body RegisterDevice registerDevice);

    /**
     * Call<Void> means only the status code matters, and any response body is discarded.
     */
    @POST("auth/v1/device")
    Call<Void> updateDeviceData(@Body DeviceInfoModel deviceInfoModel);

    @POST("rest/v1/forgotPassword")
    Call<Void> getForgotPasswordResponse(@Body ForgotPasswordRequestModel forgotPasswordRequestModel);

    @POST("rest/v1/checkPasswordCode")
    Call<CheckPasswordCodeResponse> checkPasswordCodeResponse(@Body CheckPasswordCode checkPasswordCode);

    @POST("auth/v1/changePassword")
    Call<Void> changePasswordResponse(@Body ChangePassword changePassword);

    @POST("auth/v1/resetNewPassword")
    Call<Void> resetPassword(@Body ResetPassword resetPassword);

    @PUT("auth/v1/tnc/accept")
    Call<Void> acceptTNC(@Body AcceptTNCRequest acceptTNCRequest);

    @GET("auth/v1/tnc")
    Call<GetTNCResponse> getTNC();

    /**
     * Like deviceRegisterResponse, the license check returns a raw ResponseBody, so the caller
     * must parse its content.
     */
    @POST("rest/v1/validateLicense")
    Call<ResponseBody> validateLicense(@Body ValidateRequestModel validateRequestModel);

    @Multipart
    @POST("auth/v1/uploadLogs")
    Call<GenericResponseModel> uploadLogs(@Query("deviceType") String deviceType, @Part MultipartBody.Part file);

    /**
     * transactionID is sent as the PTO request header, and Retrofit omits that header when the
     * value is null.
     */
    @POST("rest/v1/device/change")
    Call<LoginResponse> changeDevice(@Header("PTO") String transactionID, @Body DeviceInfoModel deviceInfoModel);

    @POST("rest/v1/device/change/requestAccessCode")
    Call<AccessResCodeModel> requestAccessCode(@Body AccessReqCodeModel accessReqCodeModel);

    /**
     * storageType, filter, pageLimit and page all go into the query string, with the two ints
     * written as decimal digits.
     */
    @GET("client/notification")
    Call<List<GetMessagesResponse>> getMessagesForMessageCenter(@Query("storageType") String storageType, @Query("filter") String filter,
                                                                @Query("pageLimit") int pageLimit, @Query("page") int page);

    /**
     * Same path, verb and parameters as getMessagesForMessageCenter; the two calls differ only in
     * the argument values that callers pass.
     */
    @GET("client/notification")
    Call<List<GetMessagesResponse>> getLibraryData(@Query("storageType") String storageType, @Query("filter") String filter,
                                                   @Query("pageLimit") int pageLimit, @Query("page") int page);

    /**
     * {messageId} is filled from the messageId argument and URL-encoded. The notification-model
     * body is the only difference from patchMessageFromMessageCenter.
     */
    @PATCH("client/notification/{messageId}")
    Call<GetMessagesResponse> patchMessageFromPushNotification(@Body PatchNotificationModel patchNotificationModel, @Path("messageId") String messageId);

    @PATCH("client/notification/{messageId}")
    Call<GetMessagesResponse> patchMessageFromMessageCenter(@Body PatchMessageModel patchMessageModel, @Path("messageId") String messageId);

    /**
     * Both dates are longs written as plain decimal digits, for example yyyyMMdd values like those
     * WellnessRingRequest builds.
     */
    @GET("auth/v2/wellnessRing")
    Call<WellnessRingResponse> getWellnessRingResponse(@Query("startDate") long startDate, @Query("endDate") long endDate);

    /**
     * This v1 ring read passes the session token as a query parameter rather than a header, and it
     * sends the dates as strings.
     */
    @GET("v1/getWellnessRingData")
    Call<GetWellnessRingResponse> getWellnessRing(@Query("sessionToken") String sessionToken,
    @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * The auth/v2 reads for exercise, steps, sleep and stress share this shape: long date bounds
     * go in and a wellness model comes out.
     */
    @GET("auth/v2/exercise")
    Call<ExerciseDataModel> getExercise(@Query("startDate") long startDate, @Query("endDate") long endDate);

    @GET("auth/v2/step")
    Call<StepDataModel> getSteps(@Query("startDate") long startDate, @Query("endDate") long endDate);

    @GET("auth/v2/sleep")
    Call<SleepDataModel> getSleep(@Query("startDate") long startDate, @Query("endDate") long endDate);

    @GET("auth/v2/stress")
    Call<StressDataModel> getStress(@Query("startDate") long startDate, @Query("endDate") long endDate);

    @GET("auth/v1/config")
    Call<ConfigModel> getConfig();

    @GET("auth/v1/archetypeQuestions")
    Call<ArchiTypeQuestionAnswersResponse> getArcheTypeQuestions();

    /**
     * The whole ArrayList is converted as one request body, so every answer is sent in a single
     * call.
     */
    @POST("auth/v1/archetypeAnswers")
    Call<Void> setArchetypeAnswer(@Body ArrayList<ArchiTypeQuestions> archiTypeQuestionsRequest);

    @GET("auth/v1/profileData")
    Call<ProfileDataResponse> getProfileData();

    /**
     * Same path as getProfileData but with POST, so the verb alone decides between read and write.
     * goalTopic, userPreference, provisionedDataSource and userPlan follow the same pattern.
     */
    @POST("auth/v1/profileData")
    Call<Void> setProfileResponse(@Body ProfileDataModel profileData);

    @POST("auth/v1/saveUserFeedback")
    Call<Void> saveUserFeedback(@Body UserFeedbackRequest userFeedbackRequest);

    @GET("auth/v1/goalTopic")
    Call<GoalTopicModel> getGoalTopic();

    @POST("auth/v1/goalTopic")
    Call<Void> setGoal(@Body GoalTopicModel goalTopicModel);

    @GET("auth/v1/userPreference")
    Call<UserPreferences> getUserPreference();

    @Headers({"Content-Type: application/json"})
    @POST("auth/v1/userPreference")
    Call<Void> setUserPreferences(@Body UserPreferenceRequestModel userPreferenceRequestModel);

    @GET("auth/v1/provisionedDataSource")
    Call<List<DataSourceModel>> getProvisionData();

    /**
     * Takes the same List<DataSourceModel> type that getProvisionData returns and sends the whole
     * list as the body.
     */
    @POST("auth/v1/provisionedDataSource")
    Call<Void> setProvisionData(@Body List<DataSourceModel> dataSourceModelList);

    /**
     * isHistorical is sent in the IsHistorical header as the text true or false, next to the
     * AddData body.
     */
    @POST("auth/v1/addData")
    Call<Void> getAddNewDataResponse(@Header("IsHistorical") boolean isHistorical, @Body AddData addData);

    @POST("auth/v1/userPlan")
    Call<Void> setUserPlan(@Body SetUserPlanModel setUserPlanModel);

    /**
     * isPlanReadyFlow goes into the query string as true or false.
     */
    @GET("auth/v1/userPlan")
    Call<UserPlan> getUserPlanNew(@Query("isPlanReadyFlow") boolean isPlanReadyFlow);


    /**
     * The v1 sleep, step and stress reads match getWellnessRing: the session token and the string
     * start and end dates are all query parameters.
     */
    @GET("v1/getSleepData")
    Call<GetWellnessSleepData> getSleepDataResponse(@Query("sessionToken") String sessionToken,
                                                    @Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET("v1/getStepsData")
    Call<StepDataResponse> getStepDataResponse(@Query("sessionToken") String sessionToken,
                                               @Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET("v1/getStressData")
    Call<StressDataResponse> getStressDataResponse(@Query("sessionToken") String sessionToken,
                                                   @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * The v1 exercise read, like the sleep, step and stress reads above: string dates and a
     * session token.
     */
    @GET("v1/getExerciseData")
    Call<ExerciseDataResponse> getExerciseDataResponse(@Query("sessionToken") String sessionToken,
                                                       @Query("startDate") String startDate, @Query("endDate") String endDate);


}
