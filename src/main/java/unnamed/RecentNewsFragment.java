/*
 * Shows recent news fetched as JSON in a spaced vertical list, with pull-to-refresh and a menu
 * search over headings. When online, onCreateView starts RecentNewsLoadTask. That task fetches on
 * a background thread, parses the "NewsApp" array into newsList on the UI thread, and copies each
 * entry's fields into index-aligned lists and arrays. Search rebuilds newsList from those arrays,
 * which keep the full set while newsList holds what is shown. A pull waits three seconds, empties
 * newsList via clearNews, then runs RecentNewsRefreshTask, which refills newsList and rebuilds the
 * arrays from scratch. Each change swaps in a new adapter.
 */
package unnamed;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dravevo.rikydev.R;

public class RecentNewsFragment extends Fragment {
  /**
   * The category id and name, news id, heading, image, description and date arrays are
   * index-aligned, so index i in each belongs to the same entry. onQueryTextChange reads them as
   * the full unfiltered set.
   */
  String[] spareIdArray,
      spareNameArray,
      categoryIdArray,
      newsIdArray,
      categoryNameArray,
      headingArray,
      newsImageArray,
      descriptionArray,
      dateArray;
  /**
   * Backs the adapter. Load tasks append to it, search clears it and refills it with matches, and
   * clearNews empties it before a refresh.
   */
  List<NewsEntry> newsList;
  /**
   * Growing mirrors of newsList; each matching array is rebuilt from its list after every append.
   */
  ArrayList<String> spareIdList,
      spareNameList,
      categoryIdList,
      newsIdList,
      categoryNameList,
      headingList,
      newsImageList,
      descriptionList,
      dateList;
  NewsCategoryAdapter adapter;
  NetworkUtils networkUtils;
  RecyclerView recyclerView;
  /**
   * Only a loop variable for the load tasks while they copy entries into the mirrors.
   */
  private NewsEntry currentNews;
  ProgressBar progressBar;
  SwipeRefreshLayout refreshLayout = null;
  /**
   * Length of the latest search text, compared with each heading before the substring test.
   */
  int queryLength = 0;

  /**
   * Converts density-independent pixels to pixels for this screen and rounds. For example, 3 dp at
   * density 3.0 gives 9 px, and at density 1.5 gives 4.5, which rounds to 5.
   */
  private int dpToPx(int i) {
    return Math.round(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics()));
  }

  /**
   * Builds a fresh adapter over the same newsList instead of notifying the old one. clearNews
   * notifies whichever adapter this method last set.
   */
  public void refreshAdapter() {
    adapter = new NewsCategoryAdapter(getActivity(), newsList);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_news_recent, container, false);
    setHasOptionsMenu(true);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    progressBar = rootView.findViewById(R.id.progressBar);
    refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
    refreshLayout.setColorSchemeResources(
        R.color.orange, R.color.green, R.color.blue, R.color.red);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    // A span count of 1 puts every item in column 0. Each item therefore gets spacing on its left,
    // right and bottom, and the first item also on top.
    recyclerView.addItemDecoration(
        new LinearSpacingDecoration(1, dpToPx(3), true));
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    newsList = new ArrayList<>();
    spareIdList = new ArrayList<>();
    spareNameList = new ArrayList<>();
    categoryIdList = new ArrayList<>();
    newsIdList = new ArrayList<>();
    categoryNameList = new ArrayList<>();
    headingList = new ArrayList<>();
    newsImageList = new ArrayList<>();
    descriptionList = new ArrayList<>();
    dateList = new ArrayList<>();
    // The arrays start at length 0, so a search before any data arrives loops zero times, and
    // toArray has a typed String array to work from.
    spareIdArray = new String[spareIdList.size()];
    spareNameArray = new String[spareNameList.size()];
    categoryIdArray = new String[categoryIdList.size()];
    newsIdArray = new String[newsIdList.size()];
    categoryNameArray = new String[categoryNameList.size()];
    headingArray = new String[headingList.size()];
    newsImageArray = new String[newsImageList.size()];
    descriptionArray = new String[descriptionList.size()];
    dateArray = new String[dateList.size()];
    networkUtils = new NetworkUtils(getActivity());
    // When offline only the toast runs, so newsList stays empty until a pull-to-refresh succeeds.
    if (NetworkUtils.isOnline(getActivity())) {
      new RecentNewsLoadTask().execute(new String[]{"http://recipes.example/api.php?latest_news=70"});
    } else {
      Toast.makeText(
          getActivity(), getResources().getString(R.string.failed_connect_network), Toast.LENGTH_SHORT)
          .show();
    }
    // onRefresh runs on the UI thread, so the new Handler posts back to it. After three seconds
    // the swipe spinner is hidden, the list is emptied, and the refresh task's own progress bar
    // takes over.
    refreshLayout.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            new Handler()
                .postDelayed(
                    new Runnable() {
                      @Override
                      public void run() {
                        refreshLayout.setRefreshing(false);
                        clearNews();
                        new RecentNewsRefreshTask()
                            .execute(new String[]{"http://recipes.example/api.php?latest_news=70"});
                      }
                    },
                    3000);
          }
        });
    return rootView;
  }

  /**
   * Removes the front element as many times as the list was long, then reports range 0..size as
   * removed so the list animates it. For 4 entries, that is four removals and
   * notifyItemRangeRemoved(0, 4); an empty list skips both.
   */
  public void clearNews() {
    int size = this.newsList.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        newsList.remove(0);
      }
      adapter.notifyItemRangeRemoved(0, size);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.search, menu);
    final SearchView searchView =
        (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
    final MenuItem searchItem = menu.findItem(R.id.search);
    searchView.setQueryHint(getResources().getString(R.string.search_query_text));
    // When the search field loses focus, the action view collapses and its text is cleared without
    // submitting.
    searchView.setOnQueryTextFocusChangeListener(
        new View.OnFocusChangeListener() {
          public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
              searchItem.collapseActionView();
              searchView.setQuery("", false);
            }
          }
        });
    searchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {
          // Returning true consumes the submit, so the SearchView takes no default action;
          // filtering already happens on each text change.
          public boolean onQueryTextSubmit(String query) {
            return true;
          }

          // Rebuilds newsList from the full arrays on every change. A heading qualifies when it is
          // at least as long as the query and contains it, ignoring case. For example, query
          // "rain" keeps "Heavy Rain Expected", and an empty query keeps every entry.
          public boolean onQueryTextChange(String query) {
            queryLength = query.length();
            newsList.clear();
            for (int i = 0; i < headingArray.length; i++) {
              if (queryLength <= headingArray[i].length()
                  && headingArray[i].toLowerCase().contains(query.toLowerCase())) {
                // Every field comes from the same index i, which holds only while all seven arrays
                // were filled in the same order.
                NewsEntry newsEntry = new NewsEntry();
                newsEntry.setCategoryName(categoryNameArray[i]);
                newsEntry.setNewsId(newsIdArray[i]);
                newsEntry.setCategoryId(categoryIdArray[i]);
                newsEntry.setNewsDate(dateArray[i]);
                newsEntry.setNewsDescription(descriptionArray[i]);
                newsEntry.setNewsHeading(headingArray[i]);
                newsEntry.setNewsImage(newsImageArray[i]);
                newsList.add(newsEntry);
              }
            }
            refreshAdapter();
            return false;
          }
        });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Consumes the home item with no further action; every other item goes to the default
    // handling.
    if (menuItem.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(menuItem);
    }
    return true;
  }

  /**
   * Raw AsyncTask. execute receives the String[] itself as its varargs array, so the cast in
   * doInBackground holds, and the fetched String returns as the Object result cast in
   * onPostExecute.
   */
  class RecentNewsLoadTask extends AsyncTask {
    private RecentNewsLoadTask() {
    }

    /**
     * Only the first URL is fetched.
     */
    protected String fetchResponse(String... urls) {
      return NetworkUtils.fetchData(urls[0]);
    }

    /**
     * Runs on the UI thread from onPostExecute. A null or empty response shows the toast and
     * leaves every list unchanged.
     */
    protected void parseResponse(String response) {
      super.onPostExecute(response);
      progressBar.setVisibility(View.GONE);
      if (response == null || response.length() == 0) {
        Toast.makeText(
            getActivity(), getResources().getString(R.string.failed_connect_network), Toast.LENGTH_SHORT)
            .show();
        return;
      }
      // All seven fields are read as strings, and a missing key throws. Entries added before a
      // failure stay in newsList, and the steps below still mirror and show them.
      try {
        JSONArray jsonArray = new JSONObject(response).getJSONArray("NewsApp");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          NewsEntry newsEntry = new NewsEntry();
          newsEntry.setCategoryId(jsonObject.getString("cid"));
          newsEntry.setCategoryName(jsonObject.getString("category_name"));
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
      // Each pass appends one entry's fields to the seven lists and converts each list again. The
      // old array is always one short, so toArray allocates a new one; after n entries, each array
      // has length n.
      for (int i = 0; i < newsList.size(); i++) {
        currentNews = newsList.get(i);
        newsIdList.add(currentNews.getNewsId());
        newsIdArray = newsIdList.toArray(newsIdArray);
        categoryNameList.add(currentNews.getCategoryName());
        categoryNameArray = categoryNameList.toArray(categoryNameArray);
        categoryIdList.add(String.valueOf(currentNews.getCategoryId()));
        categoryIdArray = categoryIdList.toArray(categoryIdArray);
        newsImageList.add(String.valueOf(currentNews.getNewsImage()));
        newsImageArray = newsImageList.toArray(newsImageArray);
        headingList.add(String.valueOf(currentNews.getNewsHeading()));
        headingArray = headingList.toArray(headingArray);
        descriptionList.add(String.valueOf(currentNews.getNewsDescription()));
        descriptionArray = descriptionList.toArray(descriptionArray);
        dateList.add(String.valueOf(currentNews.getNewsDate()));
        dateArray = dateList.toArray(dateArray);
      }
      // Shows the parsed entries by swapping in a new adapter.
      refreshAdapter();
    }

    @Override
    protected Object doInBackground(Object[] params) {
      // Runs off the UI thread, where only the network call happens.
      return fetchResponse((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      parseResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
      // Runs on the UI thread before doInBackground, showing the spinner that parseResponse hides.
      super.onPreExecute();
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Same fetch and parse as RecentNewsLoadTask, but it relies on clearNews having emptied newsList
   * first, and it rebuilds the mirrors instead of appending to them.
   */
  class RecentNewsRefreshTask extends AsyncTask {
    private RecentNewsRefreshTask() {
    }

    protected String fetchResponse(String... urls) {
      return NetworkUtils.fetchData(urls[0]);
    }

    protected void parseResponse(String response) {
      super.onPostExecute(response);
      progressBar.setVisibility(View.GONE);
      // Returning here skips the mirror rebuild, so after a failed refresh search still reads the
      // previous full set while newsList stays empty.
      if (response == null || response.length() == 0) {
        Toast.makeText(
            getActivity(), getResources().getString(R.string.failed_connect_network), Toast.LENGTH_SHORT)
            .show();
        return;
      }
      try {
        JSONArray jsonArray = new JSONObject(response).getJSONArray("NewsApp");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          NewsEntry newsEntry = new NewsEntry();
          newsEntry.setCategoryId(jsonObject.getString("cid"));
          newsEntry.setCategoryName(jsonObject.getString("category_name"));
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
      // newsList holds only the new entries now, so the mirrors start again from empty.
      newsIdList.clear();
      newsIdArray = new String[0];
      categoryNameList.clear();
      categoryNameArray = new String[0];
      categoryIdList.clear();
      categoryIdArray = new String[0];
      newsImageList.clear();
      newsImageArray = new String[0];
      headingList.clear();
      headingArray = new String[0];
      descriptionList.clear();
      descriptionArray = new String[0];
      dateList.clear();
      dateArray = new String[0];
      // Each pass appends one entry to the freshly emptied lists, so after n entries every array
      // again has length n and matches newsList index for index.
      for (int i = 0; i < newsList.size(); i++) {
        currentNews = newsList.get(i);
        newsIdList.add(currentNews.getNewsId());
        newsIdArray = newsIdList.toArray(newsIdArray);
        categoryNameList.add(currentNews.getCategoryName());
        categoryNameArray = categoryNameList.toArray(categoryNameArray);
        categoryIdList.add(String.valueOf(currentNews.getCategoryId()));
        categoryIdArray = categoryIdList.toArray(categoryIdArray);
        newsImageList.add(String.valueOf(currentNews.getNewsImage()));
        newsImageArray = newsImageList.toArray(newsImageArray);
        headingList.add(String.valueOf(currentNews.getNewsHeading()));
        headingArray = headingList.toArray(headingArray);
        descriptionList.add(String.valueOf(currentNews.getNewsDescription()));
        descriptionArray = descriptionList.toArray(descriptionArray);
        dateList.add(String.valueOf(currentNews.getNewsDate()));
        dateArray = dateList.toArray(dateArray);
      }
      // Shows the refreshed entries by swapping in a new adapter.
      refreshAdapter();
    }

    @Override
    protected Object doInBackground(Object[] params) {
      // Runs off the UI thread, where only the network call happens.
      return fetchResponse((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      parseResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
      // Runs on the UI thread before doInBackground, showing the spinner that parseResponse hides.
      super.onPreExecute();
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Uses grid spacing math; with the span count of 1 set in onCreateView, every item is column 0.
   * With includeEdge and spacing 6 px, left = 6 - 0 = 6 and right = (0+1)*6/1 = 6. Position 0 gets
   * top 6 and every item gets bottom 6, so consecutive items sit 6 px apart.
   */
  public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spacing;
    private int spanCount;

    public LinearSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
      this.spanCount = spanCount;
      this.spacing = spacing;
      this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      int column = position % this.spanCount;
      if (this.includeEdge) {

        outRect.left = this.spacing - ((this.spacing * column) / this.spanCount);
        outRect.right = ((column + 1) * this.spacing) / this.spanCount;
        if (position < this.spanCount) {
          outRect.top = this.spacing;
        }
        outRect.bottom = this.spacing;
        return;
      }
      // Without includeEdge and with a span count of 1, left is 0 and right is 6 - 6 = 0, and only
      // items after the first get a top offset.
      outRect.left = (column * this.spacing) / this.spanCount;
      outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
      if (position >= this.spanCount) {
        outRect.top = this.spacing;
      }
    }
  }
}
