/*
 * Shows an exit prompt with yes and no buttons above a three-column grid of other apps fetched as
 * JSON over the network. onCreate wires the buttons and the grid, then calls loadApps only when
 * NetworkUtils reports a connection. The Volley response fills appList, and setupList attaches an
 * AppAdapter with this activity as its click listener. Tapping a cell opens a store page for that
 * entry's package, yes closes the activity, and no opens Dashboard. The Back key does nothing on
 * this screen.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dslr.camera.dslrcamera.CommonDataUtils.NetworkUtils;
import dslr.camera.dslrcamera.CommonDataUtils.SpacingItemDecoration;
import dslr.camera.dslrcamera.Dslrcameraapp.adapter.AppAdapter;
import dslr.camera.dslrcamera.R;
import dslr.camera.dslrcamera.model.AppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppAdapter.OnAppClickListener {
    public AppAdapter adapter;
    TextView yesButton;
    TextView noButton;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Filled only by a successful response. The adapter and onItemClick both index this same list,
     * so grid positions match entries.
     */
    private ArrayList<AppItem> appList;
    private RequestQueue requestQueue;

    private void loadApps() {
        // A fresh list on each call, so a repeated load never appends to old entries.
        appList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, "http://moreapps.example/More_Apps/apps_json.php?dirpath=indianmxplayermore", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("response -->  " + response);
                    JSONObject jObj = new JSONObject(response);
                    // optJSONArray gives null when "Sky" is missing or is not an array. The length
                    // call below then throws, the catch prints the message, and no grid is
                    // attached.
                    JSONArray jsonArray = jObj.optJSONArray("Sky");
                    System.out.println("jsonArray -->  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AppItem item = new AppItem(jsonObject.optString("IMG_URL"), jsonObject.optString("App_Package"));
                        appList.add(item);
                    }

                    // Volley delivers responses on the main thread, so the adapter can be attached
                    // here directly, once the whole array is parsed.
                    setupList();
                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("response --> " + error.getMessage());
            }
        });

        // Allows 60000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Kept in a field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(request);
    }

    private void setupList() {
        adapter = new AppAdapter(activity, appList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        String packageName = appList.get(position).getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The package name is appended as the id query parameter. ACTION_VIEW lets the system
        // choose the app that handles the page.
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(i);
    }

    /**
     * Left empty so Back is swallowed on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvYes:
                finish();
                break;
            case R.id.tvNo:
                // Starts Dashboard without finishing this activity, so it stays on the back stack.
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actvity_exit);

        // Set before anything below that takes activity as a Context, including loadApps.
        activity = this;

        yesButton = (TextView) findViewById(R.id.tvYes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.tvNo);
        noButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Sets three columns. The decoration spaces cells by inline_padding, and the list gets
        // half of it on each side: 16 px gives 8 px left and right.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources()
                .getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);


        // Offline, no request or queue is created and only a toast is shown.
        if (NetworkUtils.isConnected(activity)) {
            loadApps();
        } else {
            Toast.makeText(activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
        }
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
