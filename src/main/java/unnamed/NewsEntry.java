package unnamed;

/**
 * One news item as the server gives it, with its category's fields. The one-letter members are the
 * short names of the same getters and setters: x(String) sets, x() gets.
 */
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

  public String getNewsDate() {
    return newsDate;
  }

  public void setNewsDate(String newsDate) {
    this.newsDate = newsDate;
  }

  public String a() {
    return getCategoryId();
  }

  public void a(String categoryId) {
    setCategoryId(categoryId);
  }

  public String b() {
    return getCategoryName();
  }

  public void b(String categoryName) {
    setCategoryName(categoryName);
  }

  public String d() {
    return getNewsId();
  }

  public void d(String newsId) {
    setNewsId(newsId);
  }

  public String e() {
    return getNewsHeading();
  }

  public void e(String newsHeading) {
    setNewsHeading(newsHeading);
  }

  public String f() {
    return getNewsDescription();
  }

  public void f(String newsDescription) {
    setNewsDescription(newsDescription);
  }

  public String g() {
    return getNewsImage();
  }

  public void g(String newsImage) {
    setNewsImage(newsImage);
  }

  public String h() {
    return getNewsDate();
  }

  public void h(String newsDate) {
    setNewsDate(newsDate);
  }
}
