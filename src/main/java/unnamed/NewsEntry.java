/*
 * Mutable holder for one item of the server's news list, joining the news fields with those of its
 * category. All ids are kept as strings. newsId is the value that NewsCategoryAdapter writes to
 * AppSettings.newsId on a tap. The adapter shows the heading, category name and date, and appends
 * newsImage to its upload path.
 */
package unnamed;

/** One news item as the server gives it, with its category's fields. */
public class NewsEntry {
  private String categoryId;
  private String categoryName;
  private String categoryImage;
  private String newsId;
  private String newsHeading;
  private String newsDescription;
  private String newsImage;
  private String newsDate;

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public String getCategoryImage() {
    return categoryImage;
  }

  public void setCategoryImage(String categoryImage) {
    this.categoryImage = categoryImage;
  }

  public String getNewsId() {
    return newsId;
  }

  public void setNewsId(String newsId) {
    this.newsId = newsId;
  }

  public String getNewsHeading() {
    return newsHeading;
  }

  public void setNewsHeading(String newsHeading) {
    this.newsHeading = newsHeading;
  }

  public String getNewsDescription() {
    return newsDescription;
  }

  public void setNewsDescription(String newsDescription) {
    this.newsDescription = newsDescription;
  }

  public String getNewsImage() {
    return newsImage;
  }

  public void setNewsImage(String newsImage) {
    this.newsImage = newsImage;
  }

  /**
   * The date is text. The recent list's order test compares these strings directly, which works
   * for year-month-day text.
   */
  public String getNewsDate() {
    return newsDate;
  }

  public void setNewsDate(String newsDate) {
    this.newsDate = newsDate;
  }
}
