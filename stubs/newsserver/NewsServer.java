// Stand-in for the app's news server, which can't be had here: a small HTTP server over news.tsv
// and the images in upload/, beside this file. It answers the app's calls as a proxy gets them
// (absolute URIs), so the app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT:
//   /api.php                          every category
//   /api.php?latest_news=N            the N newest news by date
//   /api.php?nid=N                    that news (an unknown id gives an empty NewsApp array)
//   /white/resep/dravevo/upload/FILE  an image
// The API answers at /api.php and /white/resep/dravevo/api.php alike, as a JSON object with a
// NewsApp array.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsServer {
  private static final String UPLOAD = "/white/resep/dravevo/upload/";

  /** Category fields by cid: cid, category_name, category_image. */
  private final Map<String, String[]> categories = new LinkedHashMap<>();
  /** News fields: nid, cid, news_date, news_image, news_heading, news_description. */
  private final List<String[]> news = new ArrayList<>();

  NewsServer() throws IOException {
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        NewsServer.class.getResourceAsStream("news.tsv"), StandardCharsets.UTF_8))) {
      for (String line; (line = in.readLine()) != null; ) {
        String[] f = line.split("\t");
        if (f[0].equals("category")) {
          categories.put(f[1], new String[]{f[1], f[2], f[3]});
        } else if (f[0].equals("news")) {
          news.add(new String[]{f[1], f[2], f[3], f[4], f[5], f[6]});
        }
      }
    }
    news.sort(Comparator.comparing((String[] n) -> n[2]).reversed());
  }

  /** Starts the server on this port of 127.0.0.1 (0: a free one). */
  public static HttpServer start(int port) throws IOException {
    NewsServer data = new NewsServer();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", data::handle);
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("News server on 127.0.0.1:" + server.getAddress().getPort());
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getQuery();
    if (path.startsWith(UPLOAD)) {
      InputStream image = NewsServer.class.getResourceAsStream(
          "upload/" + path.substring(UPLOAD.length()).replace("/", ""));
      if (image == null) {
        send(exchange, 404, "text/plain", new byte[0]);
      } else {
        try (InputStream in = image) {
          send(exchange, 200, "image/png", in.readAllBytes());
        }
      }
    } else if (path.equals("/api.php") || path.equals("/white/resep/dravevo/api.php")) {
      send(exchange, 200, "application/json; charset=UTF-8",
          ("{\"NewsApp\":[" + api(query) + "]}").getBytes(StandardCharsets.UTF_8));
    } else {
      send(exchange, 404, "text/plain", new byte[0]);
    }
  }

  private String api(String query) {
    List<String> items = new ArrayList<>();
    if (query != null && query.startsWith("latest_news=")) {
      int count = Integer.parseInt(query.substring("latest_news=".length()));
      for (String[] n : news.subList(0, Math.min(count, news.size()))) {
        items.add(newsJson(n));
      }
    } else if (query != null && query.startsWith("nid=")) {
      for (String[] n : news) {
        if (n[0].equals(query.substring("nid=".length()))) {
          items.add(newsJson(n));
        }
      }
    } else {
      for (String[] c : categories.values()) {
        items.add("{\"cid\":" + c[0] + ",\"category_name\":" + quote(c[1])
            + ",\"category_image\":" + quote(c[2]) + "}");
      }
    }
    return String.join(",", items);
  }

  private String newsJson(String[] n) {
    String[] c = categories.get(n[1]);
    return "{\"cid\":" + n[1] + ",\"category_name\":" + quote(c[1])
        + ",\"category_image\":" + quote(c[2]) + ",\"nid\":" + quote(n[0])
        + ",\"news_image\":" + quote(n[3]) + ",\"news_heading\":" + quote(n[4])
        + ",\"news_description\":" + quote(n[5]) + ",\"news_date\":" + quote(n[2]) + "}";
  }

  private static String quote(String s) {
    StringBuilder out = new StringBuilder("\"");
    for (char ch : s.toCharArray()) {
      if (ch == '"' || ch == '\\') {
        out.append('\\').append(ch);
      } else if (ch < 0x20) {
        out.append(String.format("\\u%04x", (int) ch));
      } else {
        out.append(ch);
      }
    }
    return out.append('"').toString();
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
