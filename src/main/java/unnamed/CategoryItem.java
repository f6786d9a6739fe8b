package unnamed;

/** One news category: a(int)/a() the id, a(String)/b() the name, b(String)/c() the image. */
public class CategoryItem {
  private int id;
  private String name;
  private String image;

  public int a() {
    return id;
  }

  public void a(int id) {
    this.id = id;
  }

  public String b() {
    return name;
  }

  public void a(String name) {
    this.name = name;
  }

  public String c() {
    return image;
  }

  public void b(String image) {
    this.image = image;
  }
}
