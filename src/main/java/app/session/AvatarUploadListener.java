/*
 * Uploads a freshly cropped avatar together with twelve account settings once the crop view
 * reports completion. When the crop result has no error, it builds an OkHttp client and a Retrofit
 * WebApi service. It then wraps activity.imageFile and the twelve values from accountFields as
 * multipart parts. Finally it starts EmptyCoroutine on the activity's coroutine scope with those
 * parts, the cookie and the redirect intent. The image file must already be set on the activity
 * before completion arrives, and a crop error ends the method without any upload or feedback.
 */
package app.session;

import android.content.Intent;

import api.WebApi;

import com.canhub.cropper.CropImageView;
import com.zalberel.webv.EditActivity;

import crop.CropResult;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import listeners.OnCropImageCompleteListener;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class AvatarUploadListener implements OnCropImageCompleteListener {
    public final String cookie;
    /**
     * Positional form values read by index 0 to 11; the list must hold at least twelve String
     * entries, or the get calls or casts throw.
     */
    public final List accountFields;
    public final EditActivity activity;
    public final Intent redirectIntent;

    public AvatarUploadListener(EditActivity activity, List fields, Intent redirectIntent, String cookie) {
        this.activity = activity;
        this.accountFields = fields;
        this.redirectIntent = redirectIntent;
        this.cookie = cookie;
    }

    @Override
    public final void onCropImageComplete(CropImageView crop_image_view, CropResult result) {
        int i = EditActivity.INITIAL_STATE;
        EditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        List accountFields = this.accountFields;
        Intent redirectIntent = this.redirectIntent;
        String cookie = this.cookie;
        Intrinsics.checkNotNullParameter(cookie, "$cookie");

        // A failed crop skips the whole upload silently; nothing is sent and no redirect happens.
        if (result.error == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            TimeUnit timeUnit = TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(timeUnit, "unit");
            // Each timeout is 60 seconds, set separately for connecting, reading and writing.
            clientBuilder.connectTimeout(60, timeUnit);
            clientBuilder.readTimeout(60, timeUnit);
            clientBuilder.writeTimeout(60, timeUnit);
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofit = new Retrofit.Builder();

            // The scalars converter lets WebApi calls exchange plain strings and primitives rather
            // than converted objects.
            retrofit.addConverterFactory(ScalarsConverterFactory.create());
            // The base URL can be overridden with the webv.server system property; otherwise the
            // built-in default is used.
            retrofit.baseUrl(System.getProperty("webv.server", "https://catalog.example"));
            retrofit.client(client);
            Object apiService = retrofit.build().create(WebApi.class);
            Intrinsics.checkNotNullExpressionValue(apiService, "retrofit.create(ZalberelApi::class.java)");
            final WebApi api = (WebApi) apiService;

            File avatarImagePath = activity.imageFile;
            if (avatarImagePath != null) {
                MediaType mediaType = MediaType.parse("multipart/form-data");

                // The file part streams the contents of activity.imageFile under the
                // multipart/form-data media type.
                RequestBody requestBody = RequestBody.create(avatarImagePath, mediaType);
                // imageFile is read a second time and must still be non-null; a null at either
                // read raises Kotlin's uninitialized-property exception naming file.
                File avatarFileName = activity.imageFile;
                if (avatarFileName != null) {
                    MultipartBody.Part avatar = MultipartBody.Part.createFormData("account[avatar]", avatarFileName.getName(), requestBody);
                    // Values are matched by position, e.g. index 0 becomes account[homepage_url]
                    // and index 11 becomes account[privacy_show_full_name], so the caller's list
                    // must follow this exact order.
                    MultipartBody.Part homepage_url = MultipartBody.Part.createFormData("account[homepage_url]", (String) accountFields.get(0));
                    MultipartBody.Part written_languages = MultipartBody.Part.createFormData("account[written_languages]", (String) accountFields.get(1));
                    MultipartBody.Part personal_page = MultipartBody.Part.createFormData("account[personal_page]", (String) accountFields.get(2));
                    MultipartBody.Part text_editor = MultipartBody.Part.createFormData("account[text_editor]", (String) accountFields.get(3));
                    MultipartBody.Part ui_cards_per_page = MultipartBody.Part.createFormData("account[ui_cards_per_page]", (String) accountFields.get(4));
                    MultipartBody.Part ui_users_per_page = MultipartBody.Part.createFormData("account[ui_users_per_page]", (String) accountFields.get(5));
                    MultipartBody.Part ui_cat_menu = MultipartBody.Part.createFormData("account[ui_cat_menu]", (String) accountFields.get(6));
                    MultipartBody.Part ui_sales_per_page = MultipartBody.Part.createFormData("account[ui_sales_per_page]", (String) accountFields.get(7));
                    MultipartBody.Part ui_transactions_per_page = MultipartBody.Part.createFormData("account[ui_transactions_per_page]", (String) accountFields.get(8));
                    MultipartBody.Part ui_items_per_transaction = MultipartBody.Part.createFormData("account[ui_items_per_transaction]", (String) accountFields.get(9));
                    MultipartBody.Part currency_id = MultipartBody.Part.createFormData("account[currency_id]", (String) accountFields.get(10));
                    MultipartBody.Part privacy_show_full_name = MultipartBody.Part.createFormData("account[privacy_show_full_name]", (String) accountFields.get(11));

                    // Launched with the activity as scope, an empty context and default start, so
                    // this method returns at once without waiting for the request.
                    BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EmptyCoroutine(redirectIntent, activity, api, cookie, avatar, homepage_url, written_languages, personal_page, text_editor, ui_cards_per_page, ui_users_per_page, ui_cat_menu, ui_sales_per_page, ui_transactions_per_page, ui_items_per_transaction, currency_id, privacy_show_full_name, null));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("file");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("file");
                throw null;
            }
        }
    }
}
