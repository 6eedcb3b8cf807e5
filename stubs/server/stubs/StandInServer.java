/*
 * StandInServer: a stand-in for the app's outside servers, for tests and the start command.
 * Every answer is computed from the data file films.json (classpath resource /films.json, else
 * the file stubs/server/films.json) and from the request.
 *
 * Hosts served (all on https://127.0.0.1:443, picked by path and, where paths clash, by Host):
 *   int.cocine.me                 film API: /getFilm, /search, /getNew, /getPopular, /getRandom
 *                                 (any other path: image)
 *   films-catalog.example         /noww.json, /bestt.json, /podb2.json (collections)
 *   feed.example                  /neww.json (featured list)
 *   api1638534874.bhcesh.me       /franchise/details?...&kinopoisk_id=ID (franchise details)
 *   apicollaps.cc                 /list?...&kinopoisk_id=ID (seasons list), /embed/kp/ID (player page)
 *   videocdn.tv                   /api/short?...&kinopoisk_id=ID (short iframe API),
 *                                 /iframe/ID (player page with voice-overs and files), /files/...mp4
 *   torrents-a.example, torrents-b.example (any host for these paths)
 *                                 torrent site: /search/QUERY, /torrent/N/SLUG
 *   films.example, kinopoiskapiunofficial.tech, img.youtube.com
 *                                 images: any path gives a solid-colour PNG
 *   m.admob.com                   only resolved by name, never asked over HTTP
 *
 * The app glues raw, unencoded text (spaces, Cyrillic) into its URLs, and the JDK client sends
 * it as raw UTF-8 in the request line. com.sun.net.httpserver answers such requests with 400, so
 * this class reads the request line itself from an SSLServerSocket: target = the text between
 * the first and the last space, decoded as UTF-8, then %XX-decoded ('+' is kept as is).
 */
package stubs;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Imitates several outside HTTPS hosts on one TLS server socket, with replies built from a JSON
 * data file and the request. start loads the data and the key store once, then runs an accept loop
 * that hands each connection to serve on a pool of daemon threads. serve reads only the request
 * head, records the host plus the decoded target in the shared request list, and asks answer for a
 * Reply chosen by path and, where paths clash, by Host. Film rows are rebuilt by filmObject on
 * every lookup, and results strips seasons and voices from the copies it sends.
 */
public final class StandInServer {
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    private static ServerSocket socket;
    private static JSONObject data;

    private StandInServer() {}

    /**
     * Starts the server on 127.0.0.1:443 with the given PKCS12 key store; later calls do nothing.
     * The state is per class loader: start it from the class loader whose requests() you read.
     */
    public static synchronized void start(File keyStore, String password) {
        if (socket != null) return;
        try {
            data = loadData();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, password.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            ServerSocket ss = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")));
            ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
            pool.execute(() -> { while (true) try { Socket s = ss.accept(); pool.execute(() -> serve(s)); } catch (IOException e) { return; } });
            socket = ss;
        } catch (BindException e) {
            throw new IllegalStateException("port 443 is taken: by another program, or by this server loaded in another"
                    + " class loader (each Robolectric sandbox has its own copy of this class and of its request list)", e);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Every request so far, as "host" + decoded "path?query", e.g. "torrents-b.example/search/Foo". */
    public static List<String> requests() { return REQUESTS; }

    public static void clearRequests() { REQUESTS.clear(); }

    /** For trying it by hand: java ... stubs.StandInServer KEYSTORE.p12 [password] */
    public static void main(String[] args) throws InterruptedException {
        start(new File(args[0]), args.length > 1 ? args[1] : "changeit");
        Thread.currentThread().join();
    }

    private static JSONObject loadData() throws Exception {
        InputStream res = StandInServer.class.getResourceAsStream("/films.json");
        try (InputStream in = res != null ? res : new FileInputStream("stubs/server/films.json")) { return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
    }

    // ---- HTTP over TLS, one request per connection ----

    private record Reply(int code, String type, byte[] body) {}

    private static void serve(Socket s) {
        try (s) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // Only the head is read: the loop stops after four CR or LF bytes in a row, at 64 KiB,
            // or at end of stream, so a request body is never read. For "GET / HTTP/1.1\r\nHost:
            // a\r\n\r\n" it stops at the last LF.
            for (int b, n = 0; n < 4 && head.size() < 65536 && (b = in.read()) >= 0; ) {
                head.write(b);
                n = (b == '\r' || b == '\n') ? n + 1 : 0;
            }
            String[] lines = head.toString(StandardCharsets.UTF_8).split("\r\n");
            String line = lines[0].trim();
            int a = line.indexOf(' '), z = line.lastIndexOf(' ');
            if (a < 0 || z <= a) return;
            String method = line.substring(0, a), target = pct(line.substring(a + 1, z).trim()), host = "";
            // The port suffix is dropped and the name is lowercased, so "Feed.Example:443" becomes
            // "feed.example". Without a Host header, host stays "", and only the paths that answer
            // checks without a host can match.
            for (String h : lines) if (h.toLowerCase(Locale.ROOT).startsWith("host:")) host = h.substring(5).trim().replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            REQUESTS.add(host + target);
            Reply r;
            // Any exception while building a reply becomes a 500 whose body is the exception text,
            // not a dropped connection.
            try { r = answer(host, target); } catch (Exception e) { r = text(500, "text/plain", String.valueOf(e)); }
            OutputStream out = s.getOutputStream();
            // The reason phrase is "OK" for 200 and "Error" for every other code, whatever the
            // status. Every reply carries Connection: close, so a client must open a new
            // connection for each request.
            out.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
                    + "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // A HEAD request gets the same headers as GET, including the full Content-Length, but
            // no body.
            if (!method.equals("HEAD")) out.write(r.body);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private static Reply answer(String host, String target) throws Exception {
        String path = target.split("\\?", 2)[0];
        Matcher m;
        if (host.equals("int.cocine.me") && path.matches("/(getFilm|search|getNew|getPopular|getRandom).*")) return api(path, target);
        if (path.equals("/noww.json")) return results(films().stream().filter(f -> !f.optBoolean("is_serial")).sorted(byPremiere()));
        if (path.equals("/bestt.json")) return results(films().stream().filter(f -> rating(f) >= 7.5).sorted(byRating()));
        if (path.equals("/neww.json")) return results(films().stream().sorted(byPremiere()).limit(3));
        if (path.equals("/podb2.json")) return json(new JSONObject().put("results", collections()));
        if (path.startsWith("/search/")) return text(200, "text/html; charset=utf-8", torrentSearch(target.substring(8)));
        if ((m = Pattern.compile("/torrent/(\\d+)(/.*)?").matcher(path)).matches()) return torrentPage(Integer.parseInt(m.group(1)));
        JSONObject film = film(param(target, "kinopoisk_id", true));
        if (path.equals("/franchise/details")) return film == null ? text(404, "text/plain", "not found") : json(franchise(film));
        if (path.equals("/list")) return json(new JSONObject().put("results", film == null ? new JSONArray() : new JSONArray().put(collaps(film))));
        if (path.equals("/api/short")) return json(new JSONObject().put("data", film == null ? new JSONArray()
                : new JSONArray().put(new JSONObject().put("kinopoisk_id", film.getInt("id")).put("iframe_src", "//videocdn.tv/iframe/" + film.getInt("id")))));
        if ((m = Pattern.compile("/(embed/kp|iframe)/(\\d+)").matcher(path)).matches()) {
            film = film(m.group(2));
            if (film == null) return text(404, "text/plain", "not found");
            return text(200, "text/html; charset=utf-8", m.group(1).equals("iframe") ? playerPage(film) : embedPage(film));
        }
        if ((m = Pattern.compile("/files/(\\d+)/(\\d+)/(\\d+)/(\\d+)(_720)?\\.mp4").matcher(path)).matches()) {
            film = film(m.group(1));
            int season = Integer.parseInt(m.group(2)), episode = Integer.parseInt(m.group(3));
            String voice = m.group(4);
            boolean known = false;
            for (String[] v : voices(film == null ? new JSONObject() : film)) known |= v[0].equals(voice);
            JSONArray seasons = film == null ? null : film.optJSONArray("seasons");
            boolean ok = seasons != null && season >= 1 && season <= seasons.length() && episode >= 1 && episode <= seasons.getInt(season - 1)
                    && known;
            // The 200 body is not a playable video: a few fixed header bytes followed by the path
            // text. A 200 is sent only for a serial's existing season and episode with a voice id
            // listed for that film.
            return ok ? new Reply(200, "video/mp4", ("\0\0\0\u0018ftypmp42" + path).getBytes(StandardCharsets.ISO_8859_1)) : text(404, "text/plain", "not found");
        }
        // These hosts give no real images: any other path gives a small PNG.
        if (host.equals("int.cocine.me") || host.equals("films.example") || host.equals("kinopoiskapiunofficial.tech") || host.equals("img.youtube.com")) return png(path);
        return text(404, "text/plain", "not found");
    }

    // ---- film API and lists ----

    private static Reply api(String path, String target) throws Exception {
        if (path.startsWith("/getFilm")) {
            String ids = param(target, "id", false);
            List<JSONObject> found = new ArrayList<>();
            for (String id : ids == null ? new String[0] : ids.split(",")) if (film(id) != null) found.add(film(id));
            return results(found.stream());
        }
        if (path.startsWith("/search")) {
            String q = param(target, "query", false);
            String lq = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
            return results(films().stream().filter(f -> !lq.isEmpty() && (f.optString("ru_name") + "\n" + f.optString("name")).toLowerCase(Locale.ROOT).contains(lq)));
        }
        if (path.startsWith("/getNew")) return results(films().stream().sorted(byPremiere()));
        if (path.startsWith("/getPopular")) return results(films().stream().sorted(byRating()));
        return results(films().stream().sorted(Comparator.comparingInt(f -> f.optInt("id")))); // /getRandom: all, by id
    }

    /** The value after "&name=" (or "?name="), %-decoded already; to the end of the text unless cut at the next '&'. */
    private static String param(String target, String name, boolean cutAtAmp) {
        for (String sep : new String[] {"&", "?"}) {
            int i = target.indexOf(sep + name + "=");
            if (i < 0) continue;
            String v = target.substring(i + name.length() + 2);
            return cutAtAmp ? v.split("&", 2)[0] : v;
        }
        return null;
    }

    private static List<JSONObject> films() throws Exception {
        JSONArray a = data.getJSONArray("films");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(filmObject(a.getJSONObject(i)));
        return out;
    }

    private static JSONObject film(String id) throws Exception {
        for (JSONObject f : films()) if (id != null && String.valueOf(f.getInt("id")).equals(id.trim())) return f;
        return null;
    }

    private static Comparator<JSONObject> byPremiere() { return Comparator.comparingInt((JSONObject f) -> f.optInt("premiere")).reversed(); }

    private static Comparator<JSONObject> byRating() { return Comparator.comparingDouble(StandInServer::rating).reversed(); }

    private static double rating(JSONObject f) { return Double.parseDouble(f.optJSONObject("ratings").optJSONObject("kinopoisk").optString("rating")); }

    /** The film object the API sends, built from one data row (the data row's extra keys are kept for the other endpoints). */
    private static JSONObject filmObject(JSONObject d) throws Exception {
        int id = d.getInt("id");
        JSONArray seasons = d.optJSONArray("seasons");
        JSONObject f = new JSONObject()
                .put("id", id).put("ru_name", d.getString("ru_name")).put("name", d.getString("name"))
                .put("poster", "https://films.example/posters/" + id + ".jpg")
                .put("poster_small", "https://films.example/posters/small/" + id + ".jpg")
                .put("genres", d.getJSONArray("genres")).put("countries", d.getJSONArray("countries"))
                .put("ratings", new JSONObject().put("kinopoisk", new JSONObject().put("rating", d.getString("kinopoisk")))
                        .put("imdb", new JSONObject().put("rating", d.getString("imdb"))))
                .put("description", d.getString("description")).put("duration", d.getInt("duration"))
                .put("quality", d.getString("quality")).put("premiere", d.getInt("premiere"))
                .put("is_serial", seasons != null).put("is_completed", d.optBoolean("is_completed"))
                .put("resolution", d.getInt("resolution"))
                .put("last_episode", seasons == null ? 0 : seasons.getInt(seasons.length() - 1))
                .put("age_rating", d.getInt("age_rating"));
        JSONArray frames = new JSONArray();
        for (int k = 1; k <= d.optInt("frames"); k++) frames.put(new JSONObject().put("frame", "https://films.example/frames/" + id + "/" + k + ".jpg"));
        f.put("frames", frames);
        if (d.has("trailers")) f.put("trailers", d.getJSONArray("trailers"));
        if (seasons != null) f.put("seasons", seasons).put("voices", d.getJSONArray("voices"));
        return f;
    }

    private static Reply results(Stream<JSONObject> films) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject f : films.collect(Collectors.toList())) {
            JSONObject c = new JSONObject(f.toString());
            c.remove("seasons");
            c.remove("voices");
            a.put(c);
        }
        return json(new JSONObject().put("results", a));
    }

    private static JSONArray collections() throws Exception {
        JSONArray in = data.getJSONArray("collections"), out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONArray ids = in.getJSONObject(i).getJSONArray("films");
            StringJoiner joined = new StringJoiner(",");
            for (int k = 0; k < ids.length(); k++) joined.add(String.valueOf(ids.getInt(k)));
            out.put(new JSONObject().put("id", joined.toString()).put("name", in.getJSONObject(i).getString("name"))
                    .put("poster", "https://films.example/collections/" + (i + 1) + ".jpg"));
        }
        return out;
    }

    // ---- franchise details, seasons list, short API, player pages ----

    private static JSONArray seasonList(JSONObject f) throws Exception {
        JSONArray counts = f.getJSONArray("seasons"), out = new JSONArray();
        for (int s = 1; s <= counts.length(); s++) {
            JSONArray eps = new JSONArray();
            for (int e = 1; e <= counts.getInt(s - 1); e++) eps.put(new JSONObject().put("episode", e));
            out.put(new JSONObject().put("season", s).put("episodes", eps));
        }
        return out;
    }

    private static JSONObject franchise(JSONObject f) throws Exception {
        JSONObject o = new JSONObject().put("kinopoisk_id", f.getInt("id")).put("name", f.getString("ru_name"));
        // A film's quality is its resolution: the figure the app stores when the film becomes a favourite.
        if (!f.has("seasons")) return o.put("quality", String.valueOf(f.getInt("resolution")));
        return o.put("serial_status", f.getBoolean("is_completed") ? "завершён" : "выходит").put("seasons", seasonList(f));
    }

    private static JSONObject collaps(JSONObject f) throws Exception {
        JSONObject o = new JSONObject().put("kinopoisk_id", f.getInt("id")).put("name", f.getString("ru_name"))
                .put("iframe_url", "https://apicollaps.cc/embed/kp/" + f.getInt("id"));
        return f.has("seasons") ? o.put("seasons", seasonList(f)) : o;
    }

    private static List<String[]> voices(JSONObject f) throws Exception {
        JSONArray v = f.optJSONArray("voices");
        List<String[]> out = new ArrayList<>();
        for (int i = 0; v != null && i < v.length(); i++) out.add(new String[] {v.getJSONObject(i).getString("id"), v.getJSONObject(i).getString("title")});
        return out;
    }

    private static String embedPage(JSONObject f) throws Exception {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(f.getString("ru_name")) + "</title></head>"
                + "<body style=\"margin:0;background:#000;color:#fff\"><video controls width=\"100%\"></video><p>" + esc(f.getString("ru_name")) + "</p></body></html>";
    }

    /**
     * The player page: a select (option "0", then one option per voice-over), then
     * id="files" value="{\&quot;S_E\&quot;:{\&quot;VOICE\&quot;:\&quot;[720p]URL or URL,[1080p]URL or URL\&quot;,...},...}"
     * where every "/" of a URL is written as \\\/ . The app cuts after ";S_E\", then after "quot;VOICE",
     * then after "[1080p]", up to " or", and turns \\\/ into "/" and "//" into "http://".
     * Voice ids should all have the same length, so that none is a prefix of another.
     */
    private static String playerPage(JSONObject f) throws Exception {
        int id = f.getInt("id");
        StringBuilder p = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Плеер</title></head><body>\n<select id=\"translators\">\n<option value=\"0\">Выберите озвучку</option>\n");
        for (String[] v : voices(f)) p.append("<option value=\"").append(v[0]).append("\">").append(esc(v[1])).append("</option>\n");
        p.append("</select>\n<input type=\"hidden\" id=\"files\" value=\"{");
        JSONArray counts = f.optJSONArray("seasons");
        String q = "\\&quot;", comma = "";
        for (int s = 1; counts != null && s <= counts.length(); s++) {
            for (int e = 1; e <= counts.getInt(s - 1); e++, comma = ",") {
                p.append(comma).append(q).append(s).append('_').append(e).append(q).append(":{");
                String vc = "";
                for (String[] v : voices(f)) {
                    String base = "//videocdn.tv/files/" + id + "/" + s + "/" + e + "/" + v[0];
                    String u720 = slashes(base + "_720.mp4"), u1080 = slashes(base + ".mp4");
                    p.append(vc).append(q).append(v[0]).append(q).append(':').append(q)
                            .append("[720p]").append(u720).append(" or ").append(u720).append(",[1080p]").append(u1080).append(" or ").append(u1080).append(q);
                    vc = ",";
                }
                p.append('}');
            }
        }
        return p.append("}\">\n<div id=\"player\"></div>\n</body></html>\n").toString();
    }

    private static String slashes(String url) { return url.replace("/", "\\\\\\/"); }

    // ---- torrent site ----

    private static List<JSONObject> torrents() throws Exception {
        JSONArray a = data.getJSONArray("torrents");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static String slug(JSONObject t) throws Exception {
        return t.getString("title").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /** Rows: one "<td>" each; the link is the first href; the second right-aligned cell holds the size ("1.37&nbsp;GB"). */
    private static String torrentSearch(String query) throws Exception {
        String lq = query.trim().toLowerCase(Locale.ROOT);
        StringBuilder p = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Поиск</title></head><body>\n<h1>Результаты поиска: " + esc(query) + "</h1>\n");
        p.append("<table width=\"100%\">\n<tr class=\"backgr\"><th>Добавлен</th><th colspan=\"2\">Название</th><th>Сиды</th><th>Размер</th></tr>\n");
        for (JSONObject t : torrents()) {
            if (lq.isEmpty() || !t.getString("title").toLowerCase(Locale.ROOT).contains(lq)) continue;
            p.append("<tr class=\"gai\"><td>").append(esc(t.getString("added")).replace(" ", "&nbsp;"))
                    .append("</td><td colspan=\"2\"><a href=\"/torrent/").append(t.getInt("id")).append('/').append(slug(t)).append("\">")
                    .append(esc(t.getString("title"))).append("</a></td><td align=\"right\">").append(t.getInt("seeds"))
                    .append("</td><td align=\"right\">").append(t.getString("size").replace(" ", "&nbsp;")).append("</td></tr>\n");
        }
        return p.append("</table>\n</body></html>\n").toString();
    }

    private static Reply torrentPage(int n) throws Exception {
        JSONObject t = null;
        for (JSONObject x : torrents()) if (x.getInt("id") == n) t = x;
        if (t == null) return text(404, "text/plain", "not found");
        StringBuilder p = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(t.getString("title")) + "</title></head><body>\n<h1>" + esc(t.getString("title")) + "</h1>\n<div id=\"download\">");
        if (t.has("hash")) p.append("<a href=\"magnet:?xt=urn:btih:").append(t.getString("hash")).append("&dn=")
                .append(URLEncoder.encode(t.getString("title"), StandardCharsets.UTF_8)).append("\">Magnet</a> ");
        p.append("<a href=\"/download/").append(n).append("\">Скачать .torrent</a></div>\n<p>Размер: ").append(t.getString("size").replace(" ", "&nbsp;")).append("</p>\n</body></html>\n");
        return text(200, "text/html; charset=utf-8", p.toString());
    }

    // ---- small helpers ----

    /** A 16x16 PNG filled with one colour taken from the path. */
    private static Reply png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // The colour comes only from the path's hash, so the same path always gets the same
        // colour, and the top 8 bits are shifted out so the value fits RGB.
        int rgb = path.hashCode() * 0x9E3779B1 >>> 8;
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static Reply json(JSONObject o) { return text(200, "application/json; charset=utf-8", o.toString()); }

    private static Reply text(int code, String type, String body) { return new Reply(code, type, body.getBytes(StandardCharsets.UTF_8)); }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** %XX-decodes UTF-8 text; '+' and malformed escapes are left as they are. */
    private static String pct(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            // hi and lo are read only when two bytes follow the '%', so a '%' in the last two
            // bytes is kept as it is. For "a%20b", hi=2 and lo=0 give byte 32, a space.
            int hi = i + 2 < b.length ? Character.digit(b[i + 1], 16) : -1, lo = hi >= 0 ? Character.digit(b[i + 2], 16) : -1;
            if (b[i] == '%' && hi >= 0 && lo >= 0) { out.write(hi * 16 + lo); i += 2; } else out.write(b[i]);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
