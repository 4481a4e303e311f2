/*
 * Declares the server calls as a Retrofit interface. Invoking a method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. Every @Multipart method takes its
 * values as RequestBody parts, so callers wrap plain strings before calling. The single
 * @FormUrlEncoded method takes plain Strings as form fields. Replies are converted into the model
 * classes, which carry Gson annotations, and several endpoints share one reply type:
 * AllLanguageResposne serves languages and ratings, and BookingStatusResponse serves status
 * changes, deletes and uploads.
 */
package com.Alvoza.alvoza.interfaces;

import com.Alvoza.alvoza.model.AppUpdateModel;
import com.Alvoza.alvoza.model.Response;
import com.Alvoza.alvoza.model.alllanguage.AllLanguageResposne;
import com.Alvoza.alvoza.model.amountchange.AmountChangeResponse;
import com.Alvoza.alvoza.model.bookingStatus.BookingStatusResponse;
import com.Alvoza.alvoza.model.learnerhistory.LearnerHistoryResponse;
import com.Alvoza.alvoza.model.learnerprofile.LearnerprofileResponse;
import com.Alvoza.alvoza.model.learnerupdateprofile.LearnerUpdateResponse;
import com.Alvoza.alvoza.model.login.LoginResponse;
import com.Alvoza.alvoza.model.passwordchange.PasswordChangeResponse;
import com.Alvoza.alvoza.model.profilechange.ProfileChangeResponse;
import com.Alvoza.alvoza.model.teacherdetails.TeacherDetailsResponse;
import com.Alvoza.alvoza.model.teacherprofile.TeacherProfileResponse;
import com.Alvoza.alvoza.model.teacherupdateprofile.TeacherUpdateResponse;
import com.Alvoza.alvoza.model.usersnotification.UsersNotificationResponse;
import com.Alvoza.alvoza.views.PaymentModel;
import com.Alvoza.alvoza.views.StripeModelClass;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The server's REST calls; each path is the method's name, and the parts are form fields.
 */
public interface AlvozaAPI {
    /**
     * Takes no parameters. The reply's body list holds items with an android_version number.
     */
    @GET("checkForAppUpdate")
    Call<AppUpdateModel> checkForAppUpdate();

    @Multipart
    @POST("login")
    Call<LoginResponse> login(@Part("email") RequestBody email, @Part("password") RequestBody password,
                              @Part("device_token") RequestBody deviceToken);

    /**
     * A plain GET whose reply fills the body, popular and other lists of AllLanguageResposne.
     */
    @GET("getlanguages")
    Call<AllLanguageResposne> getlanguages();

    /**
     * One text part. The reply carries the teacher in body and learners' feedback in feedback,
     * both typed as TeacherDetailsBodyItem.
     */
    @Multipart
    @POST("getteacherdetails")
    Call<TeacherDetailsResponse> getteacherdetails(@Part("teacher_id") RequestBody teacherId);

    /**
     * The description comes first and user_id second here, unlike the other profile calls, so
     * positional arguments are easy to swap between parts of the same type.
     */
    @Multipart
    @POST("getlearnerupdateprofile")
    Call<LearnerUpdateResponse> getlearnerupdateprofile(@Part("learner_description") RequestBody learnerDescription,
            @Part("user_id") RequestBody userId, @Part("mobile_no") RequestBody mobileNo,
            @Part("language") RequestBody language, @Part("name") RequestBody name);

    /**
     * Sends only user_id. The reply's body is a list even though it describes one learner.
     */
    @Multipart
    @POST("getlearnerprofile")
    Call<LearnerprofileResponse> getlearnerprofile(@Part("user_id") RequestBody userId);

    /**
     * Sends all four values as text parts. Nothing in this declaration checks that new_password
     * and confirm_password match.
     */
    @Multipart
    @POST("passwordchange")
    Call<PasswordChangeResponse> passwordchange(@Part("user_id") RequestBody userId, @Part("old_password") RequestBody oldPassword,
            @Part("new_password") RequestBody newPassword, @Part("confirm_password") RequestBody confirmPassword);

    /** profileImage: the file part "profileImage". */
    @Multipart
    @POST("getprofilechange")
    Call<ProfileChangeResponse> getprofilechange(@Part("user_id") RequestBody userId, @Part MultipartBody.Part profileImage);

    /**
     * Sends ten text parts. Document is a text part here, unlike profileImage in getprofilechange,
     * which is a MultipartBody.Part file.
     */
    @Multipart
    @POST("getteacherupdateprofile")
    Call<TeacherUpdateResponse> getteacherupdateprofile(@Part("teacher_available_days") RequestBody availableDays,
            @Part("other_language") RequestBody otherLanguage, @Part("user_id") RequestBody userId,
            @Part("experience") RequestBody experience, @Part("name") RequestBody name, @Part("mobile_no") RequestBody mobileNo,
            @Part("language") RequestBody language, @Part("level") RequestBody level, @Part("amount") RequestBody amount,
            @Part("document") RequestBody document);

    /**
     * Sends only user_id. The reply is typed TeacherProfileResponse.
     */
    @Multipart
    @POST("getteacherprofile")
    Call<TeacherProfileResponse> getteacherprofile(@Part("user_id") RequestBody userId);

    /**
     * Sends user_id and amount as text parts. The reply carries only success and message.
     */
    @Multipart
    @POST("getamountchange")
    Call<AmountChangeResponse> getamountchange(@Part("user_id") RequestBody userId, @Part("amount") RequestBody amount);

    /** Stripe's payment-method call (form fields), on the Stripe base URL. */
    @FormUrlEncoded
    @POST("PaymentMethod")
    Call<StripeModelClass> PaymentMethod(@Field("type") String type, @Field("card[number]") String number,
            @Field("card[exp_month]") String expMonth, @Field("card[exp_year]") String expYear, @Field("card[cvc]") String cvc);

    /** startTime and endTime may be null (sent only for an immediate booking). */
    @Multipart
    @POST("makePayment")
    Call<PaymentModel> makePayment(@Part("booking_id") RequestBody bookingId, @Part("amount") RequestBody amount,
            @Part("start_time") RequestBody startTime, @Part("end_time") RequestBody endTime,
            @Part("booking_type") RequestBody bookingType, @Part("payment_id") RequestBody paymentId,
            @Part("trainers_cut") RequestBody trainersCut, @Part("stripe_user_id") RequestBody stripeUserId);

    /**
     * Sends user_id and returns the notifications for that user.
     */
    @Multipart
    @POST("getusersnotification")
    Call<UsersNotificationResponse> getusersnotification(@Part("user_id") RequestBody userId);

    /**
     * Reuses BookingStatusResponse as its reply, so only success and message are meaningful for a
     * delete.
     */
    @Multipart
    @POST("deleteNotification")
    Call<BookingStatusResponse> deleteNotification(@Part("notification_id") RequestBody notificationId);

    /** message: the file part "message" (audio, image or video); it may be null. */
    @Multipart
    @POST("sendVideo")
    Call<BookingStatusResponse> sendVideo(@Part("booking_id") RequestBody bookingId, @Part("sender_id") RequestBody senderId,
            @Part("receiver_id") RequestBody receiverId, @Part MultipartBody.Part message,
            @Part("message_type") RequestBody messageType);

    /**
     * This call names its part learner_id rather than user_id, although it carries the same kind
     * of id.
     */
    @Multipart
    @POST("getlearnerhistory")
    Call<LearnerHistoryResponse> getlearnerhistory(@Part("learner_id") RequestBody learnerId);

    /**
     * Returns a raw OkHttp ResponseBody, so no model conversion happens. The caller parses the
     * bytes itself and should close the body after reading.
     */
    @Multipart
    @POST("signup")
    Call<ResponseBody> signup(@Part("longitude") RequestBody longitude, @Part("level") RequestBody level,
            @Part("name") RequestBody name, @Part("email") RequestBody email, @Part("mobile_no") RequestBody mobileNo,
            @Part("password") RequestBody password, @Part("user_type") RequestBody userType,
            @Part("language") RequestBody language, @Part("status") RequestBody status,
            @Part("device_token") RequestBody deviceToken, @Part("experience") RequestBody experience,
            @Part("amount") RequestBody amount, @Part("valid_time") RequestBody validTime,
            @Part("stripe_publishable_key") RequestBody stripePublishableKey, @Part("stripe_user_id") RequestBody stripeUserId);

    /**
     * Takes username where signup takes longitude and level, and it has no teacher fields. The
     * reply maps only success.
     */
    @Multipart
    @POST("signup2")
    Call<Response> signup2(@Part("username") RequestBody username, @Part("name") RequestBody name,
            @Part("email") RequestBody email, @Part("mobile_no") RequestBody mobileNo, @Part("password") RequestBody password,
            @Part("user_type") RequestBody userType, @Part("language") RequestBody language,
            @Part("status") RequestBody status, @Part("device_token") RequestBody deviceToken);

    /**
     * Typed as AllLanguageResposne, whose AllLanguagModel items carry the rating field.
     */
    @Multipart
    @POST("checkRatingGivenOrNot")
    Call<AllLanguageResposne> checkRatingGivenOrNot(@Part("learner_id") RequestBody learnerId);

    /**
     * Sends learner_id, rating and comment as text parts. The reply reuses the languages reply
     * type.
     */
    @Multipart
    @POST("giveRating")
    Call<AllLanguageResposne> giveRating(@Part("learner_id") RequestBody learnerId, @Part("rating") RequestBody rating,
            @Part("comment") RequestBody comment);

    /**
     * Sends booking_id and status as text parts. The reply is a BookingStatusResponse.
     */
    @Multipart
    @POST("updateBookingStatus")
    Call<BookingStatusResponse> updateBookingStatus(@Part("booking_id") RequestBody bookingId, @Part("status") RequestBody status);
}
