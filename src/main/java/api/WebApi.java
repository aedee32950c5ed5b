package api;

import M2.f_2;
import M2.i_2;
import M2.k_2;
import M2.l_2;
import M2.o_2;
import M2.s_2;

import Y1.d;

import v2.q_2;

public interface WebApi {
   /**
    * postAccount takes the cookie as a plain string. Each form field is its own q_2 argument.
    */
   @o_2("/en/account")
   @M2.k_2({"User-Agent: CollectorsMobile/0.0.29"})
   @l_2
   Object postAccount(@i_2("Cookie") String cookie, @M2.q_2 q_2 full_name, @M2.q_2 q_2 email, @M2.q_2 q_2 ml, @M2.q_2 q_2 dl, @M2.q_2 q_2 country, @M2.q_2 q_2 state, @M2.q_2 q_2 city, @M2.q_2 q_2 uname, @M2.q_2 q_2 name_color, @M2.q_2 q_2 invited_by, @M2.q_2 q_2 includeCrc, @M2.q_2 q_2 gender, @M2.q_2 q_2 save_account, d continuation);

   /**
    * Each {name} in a path is filled by the parameter annotated with that same name.
    */
   @f_2("/en/api/{api_key}/set_firebase_token/collector/{user}/token/{token}/appid/{app_id}")
   @M2.k_2({"User-Agent: CollectorsMobile/0.0.29"})
   Object registerFirebaseToken(@s_2("api_key") String apiKey, @s_2("user") String user, @s_2("token") String token, @s_2("app_id") String appId, d continuation);

   /**
    * This uses the same path as registerFirebaseToken, plus a trailing "?logout" query. All three
    * calls send the same fixed User-Agent.
    */
   @f_2("/en/api/{api_key}/set_firebase_token/collector/{user}/token/{token}/appid/{app_id}?logout")
   @M2.k_2({"User-Agent: CollectorsMobile/0.0.29"})
   Object unregisterFirebaseToken(@s_2("api_key") String apiKey, @s_2("user") String user, @s_2("token") String token, @s_2("app_id") String appId, d continuation);
}
