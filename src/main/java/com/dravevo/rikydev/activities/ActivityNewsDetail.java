/*
 * Shows one news article fetched from the server by the id held in AppSettings.newsId, together
 * with banner and interstitial ads and a favorite toggle. onCreate wires the views and ads, then
 * starts NewsLoadTask when the device is online. The task downloads on a background thread and
 * parses the JSON on the UI thread into newsList. If anything was parsed, bindNewsData fills the
 * title, date, HTML body, image and favorite button from the first entry. The share menu, the
 * favorite click and the collapsing-toolbar title read the fields that bindNewsData copies, so
 * each of them waits until that call has run.
 */
package com.dravevo.rikydev.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dravevo.rikydev.firebase.Analytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dravevo.rikydev.R;

import unnamed.AppSettings;
import unnamed.NetworkUtils;
import unnamed.NewsDatabase;
import unnamed.NewsEntry;
import unnamed.NewsItem;

public class ActivityNewsDetail extends AppCompatActivity {
    /**
     * Copies of the current entry's values, set only by bindNewsData; they stay null until the
     * download has been parsed, which the share menu checks through newsDescription.
     */
    String categoryId, categoryName, categoryImage, newsId, newsHeading, newsDescription, newsDate;
    String newsImage;
    /**
     * Filled by NewsLoadTask.parseResult; only element 0 is ever displayed.
     */
    List<NewsEntry> newsList;
    /**
     * Stays null until bindNewsData runs; the app bar listener tests it before showing a title.
     */
    NewsEntry currentNews;

    TextView titleView, dateView;
    WebView descView;
    ImageView imageView, favButton;
    LinearLayout dateLayout;
    NewsDatabase favoriteDb;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ProgressBar progressBar;
    CoordinatorLayout mainContent;

    private void initAnalytics() {
        Bundle params = new Bundle();
        // Logs one select_content event whose item id and name come from string resources, then
        // applies the Analytics settings on the shared instance.
        params.putString("item_id", getResources().getString(R.string.analytics_item_id_3));
        params.putString("item_name", getResources().getString(R.string.analytics_item_name_3));
        Analytics.getInstance().logEvent("select_content", params);
        Analytics.getInstance().setEnabled(true);
        Analytics.getInstance().setSessionTimeout(5000L);
        Analytics.getInstance().setCacheLimit(1000000L);
    }

    private void setupBannerAd() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner's visibility follows the load outcome: shown once an ad arrives,
                // removed from the layout if loading fails.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        Log.d("ActivityNewsDetail", "AdMob Banner is Enabled");
    }

    /**
     * Setup Interstitial Ad
     */
    private void setupInterstitialAd() {
        Log.d("TAG", "showAd");
        // This instance is loaded once here; showInterstitialAd and showInterstitialOnExit show it
        // only if it has finished loading by then.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Show Interstitial Ad
     */
    private void showInterstitialAd() {
        // When the ad is not yet loaded this does nothing and nothing is queued to show later.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } // end of isloaded
    }

    /**
     * Show Interstitial Ad
     */
    private void reloadInterstitialAd() {
        // Replaces the current interstitial with a fresh one. Its listener shows it as soon as it
        // loads, so each favorite toggle ends with an ad once the request completes.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Called when leaving the activity
     */
    private void pauseAdView() {
        // Paired with resumeAdView and destroyAdView through the activity lifecycle. adView is
        // assigned in onCreate, so these calls expect onCreate to have run setupBannerAd.
        adView.pause();
    }

    /**
     * Called when returning to the activity
     */
    private void resumeAdView() {
        adView.resume();
    }

    /**
     * Called before the activity is destroyed
     */
    private void destroyAdView() {
        adView.destroy();
    }

    private void showInterstitialOnExit() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } // end of isloaded
    }

    public void bindNewsData() {
        // Precondition: newsList is non-empty, which parseResult checks before calling; with
        // several entries, only the first is shown.
        currentNews = newsList.get(0);
        categoryId = currentNews.getCategoryId();
        categoryName = currentNews.getCategoryName();
        categoryImage = currentNews.getCategoryImage();
        newsId = currentNews.getNewsId();
        newsHeading = currentNews.getNewsHeading();
        newsDescription = currentNews.getNewsDescription();
        newsImage = currentNews.getNewsImage();
        newsDate = currentNews.getNewsDate();

        titleView.setText(newsHeading);
        dateView.setText(newsDate);

        // The description is shown as HTML in a WebView with a white background, no focus and
        // UTF-8 text, so markup from the server is rendered rather than shown as text.
        descView.setBackgroundColor(Color.parseColor("#ffffff"));
        descView.setFocusableInTouchMode(false);
        descView.setFocusable(false);
        descView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings webSettings = descView.getSettings();
        // The font size comes from an integer resource, so it can be tuned per configuration
        // without code changes.
        int webViewBaseFontSize = getResources().getInteger(R.integer.font_size);
        // Set text size
        webSettings.setDefaultFontSize(webViewBaseFontSize);
        // Disable JavaScript
        webSettings.setJavaScriptEnabled(false);
        // The body text is wrapped in a minimal page whose style sets only the text colour; the
        // server's HTML fragment is inserted unchanged.
        String html = "<html><head><style type=\"text/css\">body{color: #525252;}</style></head><body>" + newsDescription + "</body></html>";
        descView.loadData(html, "text/html; charset=UTF-8", "utf-8");

        // The image file name from the entry is appended to a fixed upload path. The placeholder
        // stays in place if loading fails, because onError does nothing.
        Picasso.with(this)
                .load("http://recipes.example/white/resep/dravevo/upload/" + currentNews.getNewsImage())
                .placeholder(R.drawable.ic_thumbnail)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // On success the loaded drawable is cast to BitmapDrawable to get the
                        // bitmap that Palette needs.
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {

                            }
                        });
                    }

                    @Override
                    public void onError() {
                    }
                });

        // Check if has favorite.
        List<NewsItem> data = favoriteDb.getFavorites(newsId);
        // Check if empty
        if (data.size() == 0) {
            // The initial icon reflects the stored state: outline when no favorite row matches
            // newsId, filled when the first returned row has the same id.
            favButton.setImageResource(R.drawable.ic_favorite_outline_white);
        } else {
            if (data.get(0).getNewsId().equals(newsId))
                favButton.setImageResource(R.drawable.ic_favorite_white);
        }
        // The click re-queries the database instead of trusting the current icon, so the toggle
        // follows the stored state even if the icon is stale.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // first check if already added to favorite, than remove else add
                List<NewsItem> data = favoriteDb.getFavorites(newsId);
                // Check if empty
                if (data.size() == 0) {
                    // Adds a favorite with the fields copied in bindNewsData. Removing builds a
                    // NewsItem from the id alone, so removal is keyed on newsId.
                    favoriteDb.addFavorite(new NewsItem(newsId, categoryId, categoryName, newsHeading, newsImage, newsDescription, newsDate));
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                    favButton.setImageResource(R.drawable.ic_favorite_white);
                    reloadInterstitialAd();
                } else {
                    if (data.get(0).getNewsId().equals(newsId)) {
                        favoriteDb.removeFavorite(new NewsItem(newsId));
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                        favButton.setImageResource(R.drawable.ic_favorite_outline_white);
                        reloadInterstitialAd();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the interstitial is then shown over
        // whatever comes next, but only if it loaded in time.
        super.onBackPressed();
        showInterstitialOnExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bind view
        setContentView(R.layout.news_detail);

        Log.d("ActivityNewsDetail", "Working in Normal Mode, RTL Mode is Disabled");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title is cleared so that only the collapsing toolbar shows a title, and only
        // while collapsed.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // State lives in the anonymous listener: scrollRange is measured on the first
            // callback, and isCollapsed keeps the title from being reset on every scroll step.
            boolean isCollapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Initialize the size of the scroll
                if (scrollRange == -1) {
                    // The range is read lazily because it is only known after layout; -1 marks it
                    // as not yet measured.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Check if the view is collapsed and the news has loaded
                if (scrollRange + verticalOffset == 0 && currentNews != null) {
                    collapsingToolbar.setTitle(currentNews.getCategoryName());
                    isCollapsed = true;
                } else if (isCollapsed) {
                    collapsingToolbar.setTitle("");
                    isCollapsed = false;
                }
            }
        });

        // Initialize Analytics
        initAnalytics();
        // Initialize Interstitial Ad
        setupInterstitialAd();
        // Initialize Banner Ad
        setupBannerAd();

        // Cleared here as well so the expanded header shows the image without text until a
        // collapse sets the category name.
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("");

        // Initialize view item
        mainContent = findViewById(R.id.main_content);
        progressBar = findViewById(R.id.progressBar);
        imageView = findViewById(R.id.image);
        favButton = findViewById(R.id.img_fav);
        dateLayout = findViewById(R.id.date_display);
        titleView = findViewById(R.id.title);
        dateView = findViewById(R.id.date);
        descView = findViewById(R.id.desc);

        dateLayout.setVisibility(View.VISIBLE);

        // The database helper and an empty list are created before the task starts, since
        // parseResult appends to newsList and bindNewsData queries favoriteDb.
        favoriteDb = new NewsDatabase(this);
        newsList = new ArrayList<>();
        // Check if internet is available and execute Async Task to load json from server
        if (NetworkUtils.isOnline(this))
            new NewsLoadTask().execute(new String[]{"http://recipes.example/white/resep/dravevo/api.php?nid=" + AppSettings.newsId});
        else
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_connect_network), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news, menu);
        // Returns the superclass result so the inflated share item is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Destroy AdView
        destroyAdView();
        // The banner is destroyed before the superclass teardown, while the view still exists.
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                // Before the news has loaded there is nothing to share.
                if (newsDescription == null)
                    break;
                // Html.fromHtml strips the markup so the shared plain text contains the readable
                // description, followed by the share text and a store link built from this app's
                // package name.
                String description = Html.fromHtml(newsDescription).toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        newsHeading + "\n" + description + "\n" + getResources().getString(R.string.share_text) + " " + "https://play.google" +
                                ".com/store/apps/details?id=" + getPackageName());
                sharingIntent.setType("text/plain");
                // The chooser starts first; the interstitial is then shown only if it has already
                // loaded.
                startActivity(sharingIntent);
                // Show interstitial ad after sharing
                showInterstitialAd();
                break;
            // The toolbar's up arrow takes the same path as the back key, including the exit
            // interstitial.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Both handled cases end here and report the item as consumed; unknown ids go to the
        // superclass.
        return true;
    }

    @Override
    protected void onPause() {
        // Ads are paused before the superclass pause and resumed after the superclass resume, so
        // the banner runs only while the activity is active.
        pauseAdView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAdView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Uses raw AsyncTask types: doInBackground returns the downloaded String as Object, and
     * onPostExecute casts it back, so download and parseResult must agree on String.
     */
    class NewsLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String download(String... url) {
            // Runs on the background thread; only the first URL passed to execute is used.
            return NetworkUtils.fetchData(url[0]);
        }

        protected void parseResult(String result) {
            // Runs on the UI thread through onPostExecute, so it may touch views directly; the
            // progress bar is hidden and the content shown before parsing.
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);
            // A null or empty response skips parsing and falls through to the empty-list branch
            // below.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The response must be an object holding a "NewsApp" array. getString throws
                    // on any missing key, which ends the loop; entries added before the failure
                    // stay in the list. For example, with three entries where the second lacks
                    // "news_date", only the first is kept and shown.
                    JSONArray jsonArray = mainJson.getJSONArray("NewsApp");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        NewsEntry newsEntry = new NewsEntry();
                        newsEntry.setCategoryId(jsonObject.getString("cid"));
                        newsEntry.setCategoryName(jsonObject.getString("category_name"));
                        newsEntry.setCategoryImage(jsonObject.getString("category_image"));
                        newsEntry.setNewsId(jsonObject.getString("nid"));
                        newsEntry.setNewsImage(jsonObject.getString("news_image"));
                        newsEntry.setNewsHeading(jsonObject.getString("news_heading"));
                        newsEntry.setNewsDescription(jsonObject.getString("news_description"));
                        newsEntry.setNewsDate(jsonObject.getString("news_date"));
                        newsList.add(newsEntry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // No answer, a malformed one or an unknown id leaves no news to show.
            if (newsList.isEmpty()) {
                // The same network-failure message covers no response, unparseable JSON and an
                // empty array, and the content area is hidden so no empty layout shows.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_connect_network), Toast.LENGTH_SHORT).show();
                mainContent.setVisibility(View.GONE);
            } else {
                bindNewsData();
            }
        }
    }
}
