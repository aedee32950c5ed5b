package api;

import K2.S_2;

import L2.c_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import v2.s_2;
import v2.t_2;

public final class ApiFactory {
    public static WebApi createApi() {
        s_2 clientBuilder = new s_2();
        TimeUnit unit = TimeUnit.SECONDS;
        // All three builder fields are set from the same TimeUnit.SECONDS call.
        clientBuilder.r = w2.b_2.b(unit);
        clientBuilder.s = w2.b_2.b(unit);
        clientBuilder.t = w2.b_2.b(unit);
        t_2 client = new t_2(clientBuilder);

        S_2 builder = new S_2(0);
        ((ArrayList) builder.i).add(new c_2());
        builder.g("https://api.collectibles.example");
        builder.h = client;

        // The cast works only if the object built here implements WebApi.
        Object api = builder.i().m();
        return (WebApi) api;
    }
}
