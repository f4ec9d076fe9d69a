/*
 * Shows the stored videos and refreshes them from the API on swipe-down, with banner and
 * interstitial ads around the list. onCreate sets up the ads, puts the category into hmap and
 * renders the rows already in the database. A swipe calls fetch_videos, whose callback replaces
 * that category's stored rows and calls setRecycler again. The static toprefresh flag is true only
 * while a swipe-triggered fetch is pending.
 */
package com.dalvarex.bhaktivideos.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dalvarex.bhaktivideos.Entity_Offers;
import com.dalvarex.bhaktivideos.R;
import com.dalvarex.bhaktivideos.Singleinstance;
import com.dalvarex.bhaktivideos.adapters.MyItemRecyclerViewAdapter;
import com.dalvarex.bhaktivideos.apis.Video_API;
import com.dalvarex.bhaktivideos.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {
    /**
     * A value of 1 or less gives a vertical list, and anything larger makes setRecycler use a grid
     * with that many columns.
     */
    private int mColumnCount = 1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public static boolean toprefresh = false;
    Context context;
    HashMap<String,String> hmap ;
    private List<Entity_Offers> list;
    private View view;
    private String querystr;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // google admob integration
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
         mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);

        hmap = new HashMap<>();
        hmap.put("category", Singleinstance.getInstance().getCategory());

        list = new ArrayList<>();

        // Loading a new ad after each close keeps one ready for the next back press or video tap,
        // since an interstitial that has been shown is not shown again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        if (Utils.getInstance().isNetworkAvailable(this)) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);
        }
        // Rows already stored are rendered before any network call, so the list appears at once.
        setRecycler();


        mSwipeRefreshLayout.setOnRefreshListener(

                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        toprefresh = true;
                        fetch_videos();
                    }
                });
    }

    public void fetch_videos() {
        // A new Retrofit client is built on every fetch. Gson turns the JSON array into
        // Entity_Offers objects, and hmap is passed to fetch_video.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.getInstance().baseurlapi).addConverterFactory(GsonConverterFactory.create()).build();

        final Video_API video_api = retrofit.create(Video_API.class);

        final Call<List<Entity_Offers>> call = video_api.fetch_video(hmap);
        call.enqueue(new Callback<List<Entity_Offers>>() {
            @Override
            public void onResponse(Call<List<Entity_Offers>> call, Response<List<Entity_Offers>> response) {
                try {
                    Log.d("xxx", "offer responce size=" + response.body().size());


                    // An empty list leaves the stored rows untouched. Otherwise only the current
                    // category's rows are deleted before the new ones are saved. A null body
                    // throws here and reaches the catch.
                    if (response.body().size() > 0) {
                        Entity_Offers.deleteAll(Entity_Offers.class,"category = ?", Singleinstance.getInstance().getCategory());

                    }
                    // Each item is saved as a row in response order, and setRecycler later
                    // reverses that order.
                    for (int j = 0; j < response.body().size(); j++) {
                        response.body().get(j).save();
                    }
                    setRecycler();
                    mSwipeRefreshLayout.setRefreshing(false);
                    toprefresh = false;


                } catch (Exception e) {
                    // Any exception stops the spinner without re-rendering the list.
                    Log.i("xxx", "No Response" + e);

                    mSwipeRefreshLayout.setRefreshing(false);
                    toprefresh = false;

                }
            }

            @Override
            public void onFailure(Call<List<Entity_Offers>> call, Throwable t) {
                Log.i("xxx", "onFailure = " + t.getMessage());
                toprefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reloads every stored row, of any category, and reverses the order read back, so rows read as
     * A, B, C are shown as C, B, A. A new adapter is set on every call.
     */
    public void setRecycler() {

        list.clear();
        list = Entity_Offers.listAll(Entity_Offers.class);
        Collections.reverse(list);

        hmap.put("category", Singleinstance.getInstance().getCategory());

        RecyclerView recyclerView = findViewById(R.id.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        recyclerView.setAdapter(new MyItemRecyclerViewAdapter(list,MainActivity.this));
    }

    /**
     * Shows the interstitial only once it has loaded. Otherwise it just logs, and the caller
     * carries on.
     */
    public void callInterestialAdd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is requested before super.onBackPressed finishes the activity.
        callInterestialAdd();
        super.onBackPressed();
    }

}
