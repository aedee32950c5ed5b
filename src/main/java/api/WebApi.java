package api;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface WebApi {
   /**
    * postAccount takes the cookie as a plain string. Each form field is its own MultipartBody.Part argument.
    */
   @POST("/en/account")
   @Headers({"User-Agent: CollectorsMobile/0.0.29"})
   @Multipart
   Object postAccount(@Header("Cookie") String cookie, @Part MultipartBody.Part full_name, @Part MultipartBody.Part email, @Part MultipartBody.Part ml, @Part MultipartBody.Part dl, @Part MultipartBody.Part country, @Part MultipartBody.Part state, @Part MultipartBody.Part city, @Part MultipartBody.Part uname, @Part MultipartBody.Part name_color, @Part MultipartBody.Part invited_by, @Part MultipartBody.Part includeCrc, @Part MultipartBody.Part gender, @Part MultipartBody.Part save_account, Continuation<? super String> continuation);

   /**
    * Each {name} in a path is filled by the parameter annotated with that same name.
    */
   @GET("/en/api/{api_key}/set_firebase_token/collector/{user}/token/{token}/appid/{app_id}")
   @Headers({"User-Agent: CollectorsMobile/0.0.29"})
   Object registerFirebaseToken(@Path("api_key") String apiKey, @Path("user") String user, @Path("token") String token, @Path("app_id") String appId, Continuation<? super String> continuation);

   /**
    * This uses the same path as registerFirebaseToken, plus a trailing "?logout" query. All three
    * calls send the same fixed User-Agent.
    */
   @GET("/en/api/{api_key}/set_firebase_token/collector/{user}/token/{token}/appid/{app_id}?logout")
   @Headers({"User-Agent: CollectorsMobile/0.0.29"})
   Object unregisterFirebaseToken(@Path("api_key") String apiKey, @Path("user") String user, @Path("token") String token, @Path("app_id") String appId, Continuation<? super String> continuation);
}
