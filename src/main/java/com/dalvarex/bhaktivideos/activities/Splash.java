/*
 * Splash initialises Sugar ORM before any database access, then initSplash chooses the route from
 * the stored row count. On first run the fetch replaces every stored row, of all categories, and
 * then opens MainActivity. Any failure leads to showConnectionDialog, and coming back from the
 * Wi-Fi settings runs initSplash again, so the whole check repeats.
 */
package com.dalvarex.bhaktivideos.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.dalvarex.bhaktivideos.Entity_Offers;
import com.dalvarex.bhaktivideos.R;
import com.dalvarex.bhaktivideos.Singleinstance;
import com.dalvarex.bhaktivideos.apis.Video_API;
import com.dalvarex.bhaktivideos.utils.Utils;
import com.orm.SugarContext;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry screen. If rows are already stored, it moves on after a delay. Otherwise it fetches the
 * list first, or asks the user to connect when offline or when the fetch fails.
 */
public class Splash extends Activity {
    private ProgressDialog dialog;

    HashMap<String,String> hmap ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before Entity_Offers.count in initSplash, because Sugar needs this context to
        // open its database.
        SugarContext.init(this);

        setContentView(R.layout.activity_splash);

        hmap = new HashMap<>();
        // Builds the same single-key request map that MainActivity builds.
        hmap.put("category", Singleinstance.getInstance().getCategory());

        initSplash();
    }

    public void initSplash()  {
        long count = Entity_Offers.count(Entity_Offers.class);
        // A count of 0 or -1 is treated as having no usable rows, and either value leads to the
        // fetch or to the dialog.
        if ((count != 0 && count != -1)) {
            // Rows are already stored, so the splash waits 2000 ms, opens MainActivity with a
            // slide transition and finishes, which keeps back from returning to the splash.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(Splash.this, MainActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            }, 2000);
        } else {
            if (Utils.getInstance().isNetworkAvailable(Splash.this)) {
                fetch_videos();

            } else {
                showConnectionDialog();
            }
        }
    }

    public void fetch_videos() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.getInstance().baseurlapi).addConverterFactory(GsonConverterFactory.create()).build();

        final Video_API video_api = retrofit.create(Video_API.class);

        final Call<List<Entity_Offers>> call = video_api.fetch_video(hmap);
        call.enqueue(new Callback<List<Entity_Offers>>() {
            @Override
            public void onResponse(Call<List<Entity_Offers>> call, Response<List<Entity_Offers>> response) {
                try {
                    Log.d("xxx", "offer responce size=" + response.body().size());

                    if (response.body().size() > 0) {

                        // Clears the whole table, unlike MainActivity, which deletes only the
                        // current category. An empty response keeps the old rows.
                        Entity_Offers.deleteAll(Entity_Offers.class);

                    }
                    for (int j = 0; j < response.body().size(); j++) {
                        response.body().get(j).save();
                    }

                    // Moves on even when the response list was empty, so MainActivity can open
                    // with no rows.
                    startActivity(new Intent(Splash.this, MainActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();

                } catch (Exception e) {
                    // A null body or a failed save ends up here and shows the same dialog as a
                    // network failure.
                    Log.i("xxx", "No Response" + e);
                    showConnectionDialog();

                }
            }

            @Override
            public void onFailure(Call<List<Entity_Offers>> call, Throwable t) {
                Log.i("xxx", "onFailure = " + t.getMessage());
                showConnectionDialog();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must either open the Wi-Fi settings with request
     * code 1 or quit, which finishes the splash.
     */
    private void showConnectionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Connect to wifi or quit")
                .setCancelable(false)
                .setPositiveButton("Connect to WIFI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 1);
                    }
                })
                .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();

                    }
                });
        final AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the Wi-Fi settings launch. On return the check runs again whatever
        // resultCode holds.
        if (requestCode == 1) {
            initSplash();
        }
    }
}
