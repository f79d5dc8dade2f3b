/*
 * Shows a saved image given by the URI string in the launching intent, lets the user share it, go
 * back or return to the dashboard, and lists other apps fetched as JSON over the network. onCreate
 * reads the URI and sets up a horizontal RecyclerView. Only when NetworkUtils reports a connection
 * does it start a Volley request, and initViews then points every tappable view at the single
 * onClick handler. The response fills the apps list, showApps binds that list to the RecyclerView,
 * and tapping an item opens its Play Store page. The request queue is kept in a field so onDestroy
 * can stop it.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import dslr.camera.dslrcamera.CommonDataUtils.NetworkUtils;
import dslr.camera.dslrcamera.Dslrcameraapp.adapter.AppAdapter;
import dslr.camera.dslrcamera.R;
import dslr.camera.dslrcamera.model.AppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SavedActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout whatsappLayout, facebookLayout, instagramLayout, moreLayout;
    /**
     * String form of the image URI from the "URI" extra; Glide loads it for the preview and each
     * share intent parses it as EXTRA_STREAM.
     */
    private String imageUri;
    private Activity activity;
    RecyclerView recyclerView;
    /**
     * Filled by the Volley response and read by both the adapter and the item click handler, so
     * adapter positions index this same list.
     */
    private ArrayList<AppItem> apps;
    /**
     * Null until fetchMoreApps runs, which happens only when a connection was reported in
     * onCreate.
     */
    private RequestQueue requestQueue;


    /**
     * Each row layout and its icon register the same listener, and onClick maps both ids of a pair
     * to one case.
     */
    private void initViews() {
        whatsappLayout = (LinearLayout) findViewById(R.id.llWhatsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.llFacbook);
        instagramLayout = (LinearLayout) findViewById(R.id.llInstagram);
        moreLayout = (LinearLayout) findViewById(R.id.llMore);

        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.imgBack);
        backButton.setOnClickListener(this);

        shareImageView = (ImageView) findViewById(R.id.shareimageview);
        Glide.with(this).load(imageUri).into(shareImageView);

        homeButton = (ImageView) findViewById(R.id.imgHome);
        homeButton.setOnClickListener(this);


        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
    }

    private ImageView backButton, shareImageView, homeButton, shareMoreButton, facebookButton, instagramButton, whatsappButton;

    /**
     * Replaces apps with a new empty list, then issues a GET whose callbacks run on the main
     * thread after onCreate returns, by which time recyclerView and the views are set.
     */
    private void fetchMoreApps() {
        apps = new ArrayList<>();
        String url = "http://moreapps.example/More_Apps/apps_json.php?dirpath=indianmxplayermore";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response -->  " + response);
                    // A response that is not a JSON object throws here. optJSONArray gives null
                    // when "Sky" is missing or not an array, and the length call then throws.
                    // Either way the catch logs the error and showApps is never reached.
                    JSONArray jsonArray = new JSONObject(response).optJSONArray("Sky");
                    System.out.println("jsonArray -->  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString yields an empty string for a missing key instead of throwing,
                        // so an entry lacking either field still becomes an item.
                        AppItem appItem = new AppItem(jsonObject.optString("IMG_URL"), jsonObject.optString("App_Package"));
                        apps.add(appItem);
                    }
                    showApps();

                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("response --> " + error.getMessage());
            }
        });
        // Each attempt may wait up to 60000 ms before timing out, with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created on each call and kept in the field so onDestroy can stop its
        // threads.
        requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(stringRequest);
    }

    private void showApps() {
        AppAdapter adapter = new AppAdapter(activity, apps);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppAdapter.OnAppClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped entry's package name is appended to the Play Store details URL and
                // opened by whatever app handles ACTION_VIEW for it.
                String packageName = apps.get(position).getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(i);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // This intent is built on every click, including back and home, but only the WhatsApp,
        // Instagram and Facebook cases use it, each pinning it to one package.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " " + "Created By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgHome:
                Intent intent = new Intent(SavedActivity.this, Dashboard.class);
                // NEW_TASK with CLEAR_TASK empties the current task so Dashboard starts as its
                // root, and finish then drops this activity too.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("ToHome", true);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_Share_More:
            case R.id.llMore:
                Intent chooser = new Intent(Intent.ACTION_SEND);
                chooser.setType("image/*");
                chooser.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " " + "Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                chooser.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                startActivity(Intent.createChooser(chooser, "Share Image using"));
                break;
            case R.id.llWhatsapp:
            case R.id.iv_whatsapp:
                // If the pinned package is not installed, startActivity throws
                // ActivityNotFoundException, and the catch shows a toast instead of crashing.
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(SavedActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llInstagram:
            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(SavedActivity.this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llFacbook:
            case R.id.iv_facebook:
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(SavedActivity.this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        activity = SavedActivity.this;
        // getExtras returns null when the launching intent has no extras, so callers must pass the
        // "URI" string extra or this line throws.
        imageUri = getIntent().getExtras().getString("URI");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // horizontal list of other apps
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Offline, no request is made, so apps and requestQueue stay null and the RecyclerView
        // never gets an adapter.
        if (NetworkUtils.isConnected(activity)) {
            fetchMoreApps();
        } else {
            Toast.makeText(activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
        }
        // Runs after imageUri is read, so Glide loads the real URI.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the queue's worker threads; there is none while offline.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
