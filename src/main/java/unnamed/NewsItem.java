/*
 * Immutable record of one favourite with the same seven fields as the favorite table's columns;
 * NewsDatabase reads the fields directly from the same package.
 */
package unnamed;

/** A favourite news item, as NewsDatabase keeps it. */
public class NewsItem {
  final String newsId;
  final String categoryId;
  final String categoryName;
  final String newsHeading;
  final String newsImage;
  final String newsDescription;
  final String newsDate;

  /**
   * The argument order must match the table's column order, because getFavorites passes cursor
   * columns 0 to 6 in turn.
   */
  public NewsItem(String newsId, String categoryId, String categoryName, String newsHeading,
      String newsImage, String newsDescription, String newsDate) {
    this.newsId = newsId;
    this.categoryId = categoryId;
    this.categoryName = categoryName;
    this.newsHeading = newsHeading;
    this.newsImage = newsImage;
    this.newsDescription = newsDescription;
    this.newsDate = newsDate;
  }

  /** Only the id, which is all that removing a favourite needs. */
  public NewsItem(String newsId) {
    // The other six fields stay null. If such an item were passed to addFavorite, the row would
    // store nulls.
    this(newsId, null, null, null, null, null, null);
  }

  public String getNewsId() {
    return newsId;
  }
}
