package app.session;

import android.content.Intent;
import android.support.v4.media.session.CompatUtils;

import api.WebApi;

import com.canhub.cropper.CropImageView;
import com.zalberel.webv.EditActivity;

import coroutines.CoroutineScopeLauncher;
import crop.CropResult;
import http.HttpClient;
import http.HttpClientBuilder;
import http.MediaType;
import http.MultipartPart;
import listeners.OnCropImageCompleteListener;
import logging.LoggingInterceptor;
import network.FileRequestBody;
import network.RetrofitBuilder;
import parsing.MediaTypeParser;
import runtime.Intrinsics;
import timing.TimeUnitConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * When a crop finishes without error, uploads activity.imageFile and twelve account fields as a
 * multipart form, then hands off to a coroutine that receives the redirect intent.
 */
public final class AvatarUploadListener implements OnCropImageCompleteListener {
    public final String cookie;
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

        // When the crop reports an error, nothing is uploaded and the redirect intent is never
        // used.
        if (result.error == null) {
            HttpClientBuilder clientBuilder = new HttpClientBuilder();

            TimeUnit timeUnit = TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(timeUnit, "unit");
            // The connect, read and write timeouts all receive the same converted value.
            clientBuilder.connectTimeout = TimeUnitConverter.convert(timeUnit);
            clientBuilder.readTimeout = TimeUnitConverter.convert(timeUnit);
            clientBuilder.writeTimeout = TimeUnitConverter.convert(timeUnit);
            HttpClient client = new HttpClient(clientBuilder);
            RetrofitBuilder retrofit = new RetrofitBuilder(0);

            LoggingInterceptor interceptor = new LoggingInterceptor();
            ((ArrayList) retrofit.interceptors).add(interceptor);
            retrofit.baseUrl("https://catalog.example");
            retrofit.client = client;
            Object apiService = retrofit.build().create();
            Intrinsics.checkNotNullExpressionValue(apiService, "retrofit.create(ZalberelApi::class.java)");
            final WebApi api = (WebApi) apiService;

            // Set by CropSaveClickListener before the crop was started. If it is null here, an
            // uninitialized-property exception is thrown.
            File avatarImagePath = activity.imageFile;
            if (avatarImagePath != null) {
                Pattern pattern = MediaType.PATTERN;
                MediaType mediaType = MediaTypeParser.parse("multipart/form-data");

                FileRequestBody requestBody = new FileRequestBody(mediaType, avatarImagePath);
                // Read a second time, so the part name and the request body must still refer to
                // the same file.
                File avatarFileName = activity.imageFile;
                if (avatarFileName != null) {
                    MultipartPart avatar = CompatUtils.createFilePart("account[avatar]", avatarFileName.getName(), requestBody);
                    // accountFields must hold at least 12 strings in exactly this order. A shorter
                    // list throws IndexOutOfBoundsException, and a non-String entry throws
                    // ClassCastException.
                    MultipartPart homepage_url = CompatUtils.createFormPart("account[homepage_url]", (String) accountFields.get(0));
                    MultipartPart written_languages = CompatUtils.createFormPart("account[written_languages]", (String) accountFields.get(1));
                    MultipartPart personal_page = CompatUtils.createFormPart("account[personal_page]", (String) accountFields.get(2));
                    MultipartPart text_editor = CompatUtils.createFormPart("account[text_editor]", (String) accountFields.get(3));
                    MultipartPart ui_cards_per_page = CompatUtils.createFormPart("account[ui_cards_per_page]", (String) accountFields.get(4));
                    MultipartPart ui_users_per_page = CompatUtils.createFormPart("account[ui_users_per_page]", (String) accountFields.get(5));
                    MultipartPart ui_cat_menu = CompatUtils.createFormPart("account[ui_cat_menu]", (String) accountFields.get(6));
                    MultipartPart ui_sales_per_page = CompatUtils.createFormPart("account[ui_sales_per_page]", (String) accountFields.get(7));
                    MultipartPart ui_transactions_per_page = CompatUtils.createFormPart("account[ui_transactions_per_page]", (String) accountFields.get(8));
                    MultipartPart ui_items_per_transaction = CompatUtils.createFormPart("account[ui_items_per_transaction]", (String) accountFields.get(9));
                    MultipartPart currency_id = CompatUtils.createFormPart("account[currency_id]", (String) accountFields.get(10));
                    MultipartPart privacy_show_full_name = CompatUtils.createFormPart("account[privacy_show_full_name]", (String) accountFields.get(11));

                    // The parts are passed positionally, so this order must match the order of
                    // EmptyCoroutine's constructor parameters.
                    CoroutineScopeLauncher.launch(activity, null, new EmptyCoroutine(redirectIntent, activity, api, cookie, avatar, homepage_url, written_languages, personal_page, text_editor, ui_cards_per_page, ui_users_per_page, ui_cat_menu, ui_sales_per_page, ui_transactions_per_page, ui_items_per_transaction, currency_id, privacy_show_full_name, null), 3);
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
