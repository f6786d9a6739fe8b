/*
 * Stores favourite news in one SQLite table, favorite, in news.db, keyed by the news id.
 * addFavorite writes all seven fields and replaces any row with the same id. getFavorites reads
 * back by id so a caller can tell whether a news is saved, and removeFavorite deletes by id alone.
 * Each call opens the helper's database through getReadableDatabase or getWritableDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The favourite news, kept in SQLite. */
public class NewsDatabase extends SQLiteOpenHelper {
  private static final String TABLE = "favorite";

  public NewsDatabase(Context context) {
    // Version 1. Raising the version runs onUpgrade, which drops the table and so loses every
    // saved favourite.
    super(context, "news.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // getFavorites reads this column order by index (nid, cid, category_name, news_heading,
    // news_image, news_description, news_date), so a change here must change that constructor call
    // too.
    db.execSQL("CREATE TABLE " + TABLE + " (nid TEXT PRIMARY KEY, cid TEXT, category_name TEXT,"
        + " news_heading TEXT, news_image TEXT, news_description TEXT, news_date TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS " + TABLE);
    onCreate(db);
  }

  /** The favourites with this news id: empty, or the one saved. */
  public List<NewsItem> getFavorites(String newsId) {
    List<NewsItem> favorites = new ArrayList<>();
    // null columns selects every column in table order, which matches the NewsItem constructor's
    // order.
    Cursor cursor = getReadableDatabase().query(TABLE, null, "nid = ?", new String[]{newsId},
        null, null, null);
    try {
      // nid is the primary key, so at most one row matches and the list holds zero or one item.
      while (cursor.moveToNext()) {
        favorites.add(new NewsItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
      }
    } finally {
      cursor.close();
    }
    return favorites;
  }

  public void addFavorite(NewsItem item) {
    ContentValues values = new ContentValues();
    values.put("nid", item.newsId);
    values.put("cid", item.categoryId);
    values.put("category_name", item.categoryName);
    values.put("news_heading", item.newsHeading);
    values.put("news_image", item.newsImage);
    values.put("news_description", item.newsDescription);
    values.put("news_date", item.newsDate);
    // CONFLICT_REPLACE makes a second add of the same id overwrite the row instead of failing.
    getWritableDatabase().insertWithOnConflict(TABLE, null, values,
        SQLiteDatabase.CONFLICT_REPLACE);
  }

  public void removeFavorite(NewsItem item) {
    // Deleting an id that is not saved removes nothing and raises no error.
    getWritableDatabase().delete(TABLE, "nid = ?", new String[]{item.newsId});
  }
}
