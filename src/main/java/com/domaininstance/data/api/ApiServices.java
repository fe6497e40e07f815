/*
 * Declares the Retrofit calls. Each is a form-encoded POST whose path is given per call through
 * @Url and resolved against the base URL passed to RetrofitConnect.retrofit. The params map
 * becomes the form body, and a null key or value in it makes Retrofit reject the call. Calls typed
 * with a model are parsed by the Gson converter. The Call<String> calls return the raw body
 * through the scalars converter, and the caller parses it.
 */
package com.domaininstance.data.api;

import com.domaininstance.data.model.CommonParser;
import com.domaininstance.data.model.CommunicationHistoryModel;
import com.domaininstance.data.model.EI_PM_OperationModel;
import com.domaininstance.data.model.EditprofileSaveModel;
import com.domaininstance.data.model.LoginModel;
import com.domaininstance.data.model.PaymentPlansModel;
import com.domaininstance.data.model.PhoneDetailModel;
import com.domaininstance.data.model.PhotoListModel;
import com.domaininstance.data.model.ViewProfileModel;
import com.domaininstance.data.model.ProfileInfoModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Every request is a POST of form fields to the path that UrlGenerator gives for its code. */
public interface ApiServices {

    /**
     * The reply is parsed into a LoginModel, which can then be passed between screens in a Parcel.
     */
    @FormUrlEncoded
    @POST
    Call<LoginModel> getLogin(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<CommonParser> getCommonAPI(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ProfileInfoModel> getProfileInfo(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<PhotoListModel> getPhotoList(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<PhoneDetailModel> getPhoneDetail(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ViewProfileModel> getViewProfile(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<PaymentPlansModel> getPaymentPlans(@Url String url, @FieldMap Map<String, String> params);

    /** The dashboard's reply, read by the section it is for. */
    @FormUrlEncoded
    @POST
    Call<String> getDashboard(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<EditprofileSaveModel> doSaveEditProfile(@Url String url, @FieldMap Map<String, String> params);

    /**
     * InterestDialogFragment sends request 308 through this call and reads RESPONSECODE and
     * ERRORDESC from the reply.
     */
    @FormUrlEncoded
    @POST
    Call<EI_PM_OperationModel> doSendInterest(@Url String url, @FieldMap Map<String, String> params);

    /** A picker's list, read by the list it is for. */
    @FormUrlEncoded
    @POST
    Call<String> getStringData(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<CommunicationHistoryModel> getCommunicationHistory(@Url String url, @FieldMap Map<String, String> params);
}
