/*
 * Builds the WebApi client: an OkHttp client with 60-second connect, read and write timeouts, a
 * scalars converter so response bodies come back as plain strings, and a base URL read from the
 * webv.server system property.
 */
package api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiFactory {
    public static WebApi createApi() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(60, unit);
        clientBuilder.readTimeout(60, unit);
        clientBuilder.writeTimeout(60, unit);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(ScalarsConverterFactory.create());
        // Set webv.server before calling to point the client at another server; the default URL
        // applies only while the property is unset.
        builder.baseUrl(System.getProperty("webv.server", "https://api.collectibles.example"));
        builder.client(client);

        Object api = builder.build().create(WebApi.class);
        return (WebApi) api;
    }
}
