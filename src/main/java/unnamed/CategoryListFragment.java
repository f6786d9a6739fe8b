/*
 * Shows categories fetched as JSON in a two-column grid, with pull-to-refresh and a menu search.
 * When online, onCreateView starts CategoryLoadTask. That task fetches on a background thread,
 * parses the "NewsApp" array into categories on the UI thread, and copies each id, name and image
 * into index-aligned lists and arrays. Search rebuilds categories from those arrays, which keep
 * the full set while categories holds what is shown. A pull waits three seconds, empties
 * categories via clearCategories, then runs CategoryRefreshTask, which refills categories and
 * rebuilds the arrays from scratch. Each change of shown data swaps in a new adapter via
 * refreshAdapter.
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
import android.support.v7.widget.GridLayoutManager;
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

public class CategoryListFragment extends Fragment {
    /**
     * Index i of these three arrays describes the same category. onQueryTextChange reads them as
     * the full unfiltered set, so they must stay equal in length and order.
     */
    String[] categoryIdArray;
    String[] categoryImageArray;
    String[] categoryNameArray;
    /**
     * Backs the adapter. Load tasks append to it, search clears it and refills it with matches,
     * and clearCategories empties it before a refresh.
     */
    List<CategoryItem> categories;
    /**
     * Growing mirrors of categories, in the same order; the arrays above are rebuilt from them
     * after each append.
     */
    ArrayList<String> categoryIdList;
    ArrayList<String> categoryImageList;
    ArrayList<String> categoryNameList;
    CategoryAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Only a loop variable for the load tasks while they copy categories into the mirrors.
     */
    private CategoryItem currentCategory;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout = null;
    /**
     * Length of the latest search text, compared with each name before the substring test.
     */
    int queryLength = 0;

    /**
     * Converts density-independent pixels to pixels for this screen and rounds. For example, 3 dp
     * at density 2.0 gives 6 px, and at density 1.5 gives 4.5, which rounds to 5.
     */
    private int dpToPx(int dp) {
        float px =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * Builds a fresh adapter over the same categories list instead of notifying the old one.
     * clearCategories notifies whichever adapter this method last set.
     */
    public void refreshAdapter() {
        adapter = new CategoryAdapter(getActivity(), categories);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_category, container, false);

        // numberOfColumns feeds the grid and spanCount feeds the spacing decoration. Both must
        // stay 2 together, or the decoration's column math will differ from the grid's.
        int numberOfColumns = 2;
        int spanCount = 2;
        int spacing = 3;
        boolean includeEdge = true;
        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progressBar);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        refreshLayout.setColorSchemeResources(
                R.color.orange, R.color.green, R.color.blue, R.color.red);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), numberOfColumns);
        recyclerView.addItemDecoration(
                new GridSpacingDecoration(spanCount, dpToPx(spacing), includeEdge));

        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        categories = new ArrayList<>();
        categoryIdList = new ArrayList<>();
        categoryImageList = new ArrayList<>();
        categoryNameList = new ArrayList<>();
        // The arrays start at length 0, so a search before any data arrives loops zero times, and
        // toArray has a typed String array to work from.
        categoryIdArray = new String[categoryIdList.size()];
        categoryNameArray = new String[categoryNameList.size()];
        categoryImageArray = new String[categoryImageList.size()];

        // When offline only the toast runs, so categories stays empty until a pull-to-refresh
        // succeeds.
        if (NetworkUtils.isOnline(getActivity())) {
            new CategoryLoadTask().execute(new String[]{"http://recipes.example/api.php"});
        } else {

            Toast.makeText(
                            getActivity(),
                            getResources().getString(R.string.failed_connect_network),
                            Toast.LENGTH_SHORT)
                    .show();
        }

        // onRefresh runs on the UI thread, so the new Handler posts back to it. After three
        // seconds the swipe spinner is hidden, the list is emptied, and the refresh task's own
        // progress bar takes over.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.setRefreshing(false);
                                        clearCategories();
                                        new CategoryRefreshTask().execute(new String[]{"http://recipes.example/api.php"});
                                    }
                                },
                                3000);
                    }
                });
        return rootView;
    }

    /**
     * Removes the front element as many times as the list was long, then reports range 0..size as
     * removed so the grid animates it. For 5 items, that is five removals and
     * notifyItemRangeRemoved(0, 5); an empty list skips both.
     */
    public void clearCategories() {
        int size = this.categories.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.categories.remove(0);
            }
            this.adapter.notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
        // The same menu item is looked up twice: once for its SearchView, once so the focus
        // listener can collapse it.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        final MenuItem searchItem = menu.findItem(R.id.search);
        searchView.setQueryHint(getResources().getString(R.string.search_query_text));
        // When the search field loses focus, the action view collapses and its text is cleared
        // without submitting.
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
                    // Returning false leaves the submit to the SearchView's default handling;
                    // filtering already happens on each text change.
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    // Rebuilds categories from the full arrays on every change. A name qualifies
                    // when it is at least as long as the query and contains it, ignoring case. For
                    // example, query "so" keeps "Soups" and drops "Rice", and an empty query keeps
                    // every name.
                    public boolean onQueryTextChange(String query) {
                        queryLength = query.length();
                        CategoryListFragment.this.categories.clear();
                        for (int i = 0; i < categoryNameArray.length; i++) {
                            if (queryLength <= categoryNameArray[i].length()
                                    && categoryNameArray[i].toLowerCase().contains(query.toLowerCase())) {
                                CategoryItem categoryItem = new CategoryItem();
                                // The load tasks stored ids as strings through String.valueOf, so
                                // they are parsed back to int here.
                                categoryItem.setId(Integer.parseInt(categoryIdArray[i]));
                                categoryItem.setName(categoryNameArray[i]);
                                categoryItem.setImage(categoryImageArray[i]);
                                CategoryListFragment.this.categories.add(categoryItem);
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
    class CategoryLoadTask extends AsyncTask {
        private CategoryLoadTask() {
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
                        getActivity(),
                        getResources().getString(R.string.failed_connect_network),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // If parsing throws midway, categories keeps the items added before the failure, and
            // the steps below still mirror and show them.
            try {
                JSONArray jsonArray = new JSONObject(response).getJSONArray("NewsApp");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.setName(jsonObject.getString("category_name"));
                    categoryItem.setId(jsonObject.getInt("cid"));
                    categoryItem.setImage(jsonObject.getString("category_image"));
                    categories.add(categoryItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each pass appends one category to the three lists and converts each list again. The
            // old array is always one short, so toArray allocates a new one; after n categories,
            // each array has length n.
            for (int i = 0; i < categories.size(); i++) {
                currentCategory = categories.get(i);
                categoryIdList.add(String.valueOf(currentCategory.getId()));
                categoryIdArray =
                        categoryIdList.toArray(categoryIdArray);
                categoryNameList.add(currentCategory.getName());
                categoryNameArray =
                        categoryNameList.toArray(categoryNameArray);
                categoryImageList.add(currentCategory.getImage());
                categoryImageArray =
                        categoryImageList.toArray(categoryImageArray);
            }
            // Shows the parsed categories by swapping in a new adapter.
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
            // Runs on the UI thread before doInBackground, showing the spinner that parseResponse
            // hides.
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same fetch and parse as CategoryLoadTask, but it relies on clearCategories having emptied
     * categories first, and it rebuilds the mirrors instead of appending to them.
     */
    class CategoryRefreshTask extends AsyncTask {
        private CategoryRefreshTask() {
        }

        protected String fetchResponse(String... urls) {
            return NetworkUtils.fetchData(urls[0]);
        }

        protected void parseResponse(String response) {
            super.onPostExecute(response);
            progressBar.setVisibility(View.GONE);
            // Returning here skips the mirror rebuild, so after a failed refresh search still
            // reads the previous full set while categories stays empty.
            if (response == null || response.length() == 0) {
                Toast.makeText(
                        getActivity(),
                        getResources().getString(R.string.failed_connect_network),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            try {
                JSONArray jsonArray = new JSONObject(response).getJSONArray("NewsApp");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.setName(jsonObject.getString("category_name"));
                    categoryItem.setId(jsonObject.getInt("cid"));
                    categoryItem.setImage(jsonObject.getString("category_image"));
                    categories.add(categoryItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // categories holds only the new items now, so the mirrors start again from empty.
            categoryIdList.clear();
            categoryIdArray = new String[0];
            categoryNameList.clear();
            categoryNameArray = new String[0];
            categoryImageList.clear();
            categoryImageArray = new String[0];
            for (int i = 0; i < categories.size(); i++) {
                currentCategory = categories.get(i);
                categoryIdList.add(String.valueOf(currentCategory.getId()));
                categoryIdArray =
                        categoryIdList.toArray(categoryIdArray);
                categoryNameList.add(currentCategory.getName());
                categoryNameArray =
                        categoryNameList.toArray(categoryNameArray);
                categoryImageList.add(currentCategory.getImage());
                categoryImageArray =
                        categoryImageList.toArray(categoryImageArray);
            }
            refreshAdapter();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchResponse((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spaces grid cells so outer edges and gaps between columns come out equal. With includeEdge,
     * spanCount 2 and spacing 6 px, column 0 gets left 6 and right 3, and column 1 gets left 3 and
     * right 6. That makes the edges 6 and the middle gap 3+3=6; the first row gets top 6, and
     * every cell gets bottom 6.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private boolean includeEdge;
        private int spacing;
        private int spanCount;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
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
            // Without includeEdge only the inner gaps are spaced. With the same numbers, column 0
            // gets left 0 and right 3, column 1 gets left 3 and right 0, and only rows after the
            // first get a top offset.
            outRect.left = (column * this.spacing) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }
}
