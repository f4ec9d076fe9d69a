/*
 * Declares a Retrofit service that posts form fields to a category video endpoint and parses the
 * reply as a list of Entity_Offers.
 */
package com.dalvarex.bhaktivideos.apis;

import com.dalvarex.bhaktivideos.Entity_Offers;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Video_API {
    /**
     * Each map entry is sent as one form field; no request goes out until the returned Call is
     * executed or enqueued.
     */
    @FormUrlEncoded
    @POST("/myapp/videoinfobycategory.php")
    Call<List<Entity_Offers>>fetch_video(  @FieldMap HashMap<String, String> params
    );
}
