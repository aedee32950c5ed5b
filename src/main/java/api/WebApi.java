/*
 * Declares the Retrofit endpoints the app calls on the collectibles server. Each method takes a
 * trailing Continuation, the form a Kotlin suspend function has when seen from Java, so Retrofit
 * runs it as a coroutine call whose result is the response body as a String. Every call sends the
 * same fixed User-Agent header.
 */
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
   Object postAccount(@Header("Cookie") String cookie, @Part MultipartBody.Part avatar, @Part MultipartBody.Part homepage_url, @Part MultipartBody.Part written_languages, @Part MultipartBody.Part personal_page, @Part MultipartBody.Part text_editor, @Part MultipartBody.Part ui_cards_per_page, @Part MultipartBody.Part ui_users_per_page, @Part MultipartBody.Part ui_cat_menu, @Part MultipartBody.Part ui_sales_per_page, @Part MultipartBody.Part ui_transactions_per_page, @Part MultipartBody.Part ui_items_per_transaction, @Part MultipartBody.Part currency_id, @Part MultipartBody.Part privacy_show_full_name, Continuation<? super String> continuation);

   /**
    * All four values fill path segments, and Retrofit URL-encodes them by default, so a token
    * containing a slash is sent as %2F rather than splitting the path.
    */
   @GET("/en/api/{api_key}/set_firebase_token/collector/{user}/token/{token}/appid/{app_id}")
   @Headers({"User-Agent: CollectorsMobile/0.0.29"})
   Object registerFirebaseToken(@Path("api_key") String apiKey, @Path("user") String user, @Path("token") String token, @Path("app_id") String appId, Continuation<? super String> continuation);

   /**
    * Same path and arguments as registerFirebaseToken; the only difference is the bare logout
    * query flag after the path.
    */
   @GET("/en/api/{api_key}/set_firebase_token/collector/{user}/token/{token}/appid/{app_id}?logout")
   @Headers({"User-Agent: CollectorsMobile/0.0.29"})
   Object unregisterFirebaseToken(@Path("api_key") String apiKey, @Path("user") String user, @Path("token") String token, @Path("app_id") String appId, Continuation<? super String> continuation);
}
