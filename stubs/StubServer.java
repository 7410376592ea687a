// Stand-in for the service's content server, used by the tests and the example run. It answers the
// app's API paths from the catalogue files in stubs/ (*.tsv, first line names the columns), serves
// live HLS streams of silent MPEG audio, solid-colour PNG images and the update files.
// Run from the project root: java stubs/StubServer.java <keystore.p12> <storepass> <logfile>
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.Normalizer;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.*;

public class StubServer {
    record Resp(int code, String type, byte[] body) {}

    static final String API = "/API_Android_Segura/";
    static final Resp NOT_FOUND = new Resp(404, "text/plain", "No encontrado".getBytes(US_ASCII));
    static final Set<String> NUM = Set.of("cve", "ID", "idUrl", "versionCode", "conexiones");
    static final String[] MOVIE = {"cve", "titulo", "poster", "fondo", "anio", "clasificacion", "duracion", "director",
            "reparto", "audio", "sinopsis", "generos", "url_video", "formato", "subtitulo", "tipo"};
    static final String[] SERIE = {"cve", "titulo", "sinopsis", "clasificacion", "generos", "anio", "numCapitulos", "poster", "temporadas"};
    static final String[] CHANNEL = {"cve", "nombre", "ahora", "despues", "poster", "url_video", "icono", "hora_inicio",
            "hora_fin", "horario", "sinopsis", "hora_actual", "avance"};
    // Segments: MPEG-1 Layer III, 48 kHz mono 64 kbps, 84 frames of 1152 samples = 2.016 s each.
    static final int RATE = 48000, KBPS = 64, FRAMES = 84, SEGMENTS = 3;
    static final long SEG_MS = FRAMES * 1152 * 1000L / RATE;
    static final Pattern STREAM = Pattern.compile("/live/(\\w+)(?:\\.m3u8|/(\\d+)\\.mp3)");

    static List<Map<String, String>> cats, movies, series, eps, chans, events;
    static final Map<String, String> conf = new HashMap<>();
    static final Set<String> adultCats = new HashSet<>(), favs = new LinkedHashSet<>();
    static final Map<String, Boolean> streams = new HashMap<>();
    static final Map<String, Integer> conns = new ConcurrentHashMap<>();
    static PrintWriter log;

    public static void main(String[] a) throws Exception {
        cats = load("categorias"); movies = load("peliculas"); series = load("series");
        eps = load("capitulos"); chans = load("canales"); events = load("eventos");
        load("config").forEach(r -> conf.put(r.get("clave"), r.get("valor")));
        cats.stream().filter(k -> k.get("tipo").equals("xxx")).forEach(k -> adultCats.add(k.get("cve")));
        for (Map<String, String> s : series) {
            List<Map<String, String>> own = episodes(s.get("cve"), null);
            s.put("numCapitulos", "" + own.size());
            s.put("temporadas", "" + own.stream().map(e -> e.get("temporada")).distinct().count());
        }
        for (List<Map<String, String>> l : List.of(movies, eps, chans, events))
            for (Map<String, String> r : l)
                for (String k : List.of("url_video", "urlVideo", "url_evento"))
                    if (r.containsKey(k)) streams.put(r.get(k).replaceAll(".*/|\\.m3u8$", ""), !"0".equals(r.get("disponible")));

        log = new PrintWriter(new FileWriter(a[2], UTF_8, true), true);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(a[0]))) { ks.load(in, a[1].toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, a[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService pool = Executors.newFixedThreadPool(8);
        for (HttpServer s : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https)) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(pool);
            s.start();
        }
    }

    static List<Map<String, String>> load(String name) throws IOException {
        List<String> lines = Files.readAllLines(Path.of("stubs", name + ".tsv"), UTF_8);
        String[] head = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] v = line.split("\t", -1);
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) r.put(head[i], i < v.length ? v[i] : "");
            rows.add(r);
        }
        return rows;
    }

    static void handle(HttpExchange x) throws IOException {
        Resp r;
        try {
            r = answer(x.getRequestURI().getPath(), query(x.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            e.printStackTrace();
            r = new Resp(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
        log.println(x.getRequestMethod() + " " + x.getRequestURI() + " " + r.code());
        boolean head = x.getRequestMethod().equals("HEAD");
        x.getResponseHeaders().set("Content-Type", r.type());
        x.sendResponseHeaders(r.code(), head || r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream o = x.getResponseBody()) { if (!head) o.write(r.body()); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    static Resp answer(String p, Map<String, String> q) throws IOException {
        if (p.endsWith(".png")) return png(p);
        if (p.equals("/updates/update_prod.json"))
            return json(obj(map("url", "http://updates.example/updates/tv.apk", "versionCode", conf.getOrDefault("versionCode", "1"),
                    "updateMessage", conf.getOrDefault("updateMessage", ""))));
        if (p.equals("/updates/tv.apk")) return new Resp(200, "application/vnd.android.package-archive", apk());
        Matcher m = STREAM.matcher(p);
        if (m.matches()) {
            if (!streams.getOrDefault(m.group(1), false)) return NOT_FOUND;
            return m.group(2) == null ? playlist(m.group(1)) : segment(Long.parseLong(m.group(2)));
        }
        if (!p.startsWith(API)) return NOT_FOUND;
        String lang = q.get("lang") == null ? null : q.get("lang").startsWith("en") ? "en_US" : "es_ES";
        switch (p.substring(API.length())) {
            case "user_lam.php":
                return json(obj(map("error", "si", "mensaje", "Usuario o contraseña incorrectos")));
            case "pin.php": case "activar_adultos.php":
                return json(conf.get("pin").equals(q.get("pin")) ? "{\"error\":\"no\"}" : obj(map("error", "si", "mensaje", "PIN incorrecto")));
            case "movies_cat.php":
                switch (q.getOrDefault("type", "")) {
                    case "esp": return categories("movie", movies, "cat", "es_ES");
                    case "ing": return categories("movie", movies, "cat", "en_US");
                    case "categoria": return categories("movie", movies, "cat", null);
                    case "xxx": return categories("xxx", movies, "cat", null);
                    case "oscares": return categories("oscar", movies, "oscar", lang);
                    case "sagas": return categories("saga", movies, "saga", lang);
                    case "abc": return letters(movies);
                }
                return NOT_FOUND;
            case "cat_movies_anios.php":
                return years(movies);
            case "cat_series.php":
                String t = q.getOrDefault("type", "");
                return t.equals("poranio") ? years(series) : t.equals("porabc") ? letters(series) : categories("serie", series, "cat", null);
            case "contenido_peliculas_fast.php":
                return json("{\"Videos\":" + arr(movies.stream().filter(filter(q, lang)).map(r -> obj(r, MOVIE))) + "}");
            case "contenido_series.php":
                return json("{\"Videos\":" + arr(series.stream().filter(filter(q, lang)).map(r -> obj(r, SERIE))) + "}");
            case "temporadas_serie.php":
                return json("{\"Temporadas\":" + arr(episodes(q.get("cve"), null).stream().map(e -> e.get("temporada")).distinct()
                        .map(n -> obj(map("Nombre", "Temporada " + n)))) + "}");
            case "capitulos.php":
                return json("{\"Capitulos\":" + arr(episodes(q.get("cve"), q.get("temporada")).stream()
                        .map(e -> obj(e, "ID", "nombre", "sinopsis", "urlVideo", "Image", "subtitulos"))) + "}");
            case "detalle_pelicula.php": {
                Map<String, String> r = find(movies, q.get("cve_contenido"));
                return r == null ? NOT_FOUND : json(obj(map("url_video", r.get("url_video"), "subtitulo", r.get("subtitulo"), "formato_video", r.get("formato"))));
            }
            case "buscar_movie.php": {
                Map<String, String> r = find(movies, q.get("cve"));
                return r == null ? NOT_FOUND : json(obj(r, MOVIE));
            }
            case "buscar.php": {
                String[] words = plain(q.getOrDefault("p", "")).split("_+");
                return json(arr(Stream.concat(movies.stream().filter(r -> !adult(r)), series.stream())
                        .filter(r -> Arrays.stream(words).allMatch(plain(r.get("titulo"))::contains))
                        .map(r -> obj(r, "cve", "tipo", "titulo", "poster"))));
            }
            case "fav.php": {
                String key = q.get("c") + "/" + q.get("t");
                boolean added;
                synchronized (favs) { added = favs.add(key) || !favs.remove(key); }
                return json(obj(map("mensaje", added ? "agregado" : "eliminado")));
            }
            case "favoritos/listado.php": {
                List<String> keys;
                synchronized (favs) { keys = new ArrayList<>(favs); }
                return json("{\"Favoritos\":" + arr(keys.stream().filter(k -> k.endsWith("/" + q.get("cve_tipo")))
                        .map(k -> obj(map("cve_contenido", k.substring(0, k.indexOf('/')))))) + "}");
            }
            case "cat_live.php":
                return liveCategories(k -> k.get("tipo").equals("live") && k.get("region").equals(q.get("tv_region")));
            case "cat_sports.php":
                return liveCategories(k -> k.get("tipo").equals("sports"));
            case "con_live.php":
                return channels("kids".equals(q.get("type")) ? "kids" : q.get("cat"));
            case "adultos_live.php":
                return channels("adultos");
            case "eventos.php":
                return json(arr(events.stream().filter(e -> e.get("cat").equals(q.get("cat")))
                        .map(e -> obj(e, "cve", "titulo", "poster", "ahora", "liga"))));
            case "extraer_url.php": case "eventos_especiales/extraer_url.php":
                return json(arr(events.stream().filter(e -> e.get("cve").equals(q.get("idEvento"))).map(e -> obj(map("url_evento",
                        e.get("url_evento"), "idUrl", e.get("idUrl"), "conexiones", "" + conns.merge(e.get("idUrl"), 1, Integer::sum))))));
            case "eventos_especiales/decrementar_conexion.php": {
                String id = q.get("idUrl");
                int n = conns.compute(id, (k, v) -> v == null || v <= 1 ? 0 : v - 1);
                return json(obj(map("idUrl", id, "conexiones", "" + n)));
            }
        }
        return NOT_FOUND;
    }

    static Predicate<Map<String, String>> filter(Map<String, String> q, String lang) {
        String c = q.get("cve_cat");
        return r -> {
            boolean l = lang == null || lang.equals(r.get("lang"));
            switch (q.getOrDefault("cat", "")) {
                case "Por_Idioma": return !adult(r) && eq(r, "cat", c) && l;
                case "Por_Categoria": return eq(r, "cat", c);
                case "Mas_Populares": return !adult(r) && eq(r, "popular", "1");
                case "Actualizadas": return eq(r, "actualizada", "1");
                case "Por_Abecedario": return !adult(r) && letter(r).equalsIgnoreCase(q.get("tipo_filtro"));
                case "Por_Anio": return !adult(r) && eq(r, "anio", q.get("anio"));
                case "Sagas": return eq(r, "saga", c) && l;
                case "Premios_Oscar": return eq(r, "oscar", c) && l;
                case "Kids": return eq(r, "kids", "1") && l;
                case "Favoritos": synchronized (favs) { return favs.contains(r.get("cve") + "/" + r.get("tipo")); }
                case "Adultos": return adult(r) && eq(r, "cat", c);
                case "Por_Id": return eq(r, "cve", q.get("cve"));
            }
            return false;
        };
    }

    static boolean eq(Map<String, String> r, String k, String v) { return r.containsKey(k) && r.get(k).equals(v); }

    static boolean adult(Map<String, String> r) { return adultCats.contains(r.get("cat")); }

    static Map<String, String> find(List<Map<String, String>> rows, String cve) {
        return rows.stream().filter(r -> eq(r, "cve", cve)).findFirst().orElse(null);
    }

    static List<Map<String, String>> episodes(String serie, String season) {
        return eps.stream().filter(e -> eq(e, "serie", serie) && (season == null || eq(e, "temporada", season))).collect(Collectors.toList());
    }

    static String plain(String s) { return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT); }

    static String letter(Map<String, String> r) { return plain(r.get("titulo")).substring(0, 1).toUpperCase(Locale.ROOT); }

    static Resp categories(String kind, List<Map<String, String>> rows, String field, String lang) {
        return catJson(cats.stream().filter(k -> k.get("tipo").equals(kind) && rows.stream()
                .anyMatch(r -> eq(r, field, k.get("cve")) && (lang == null || lang.equals(r.get("lang")))))
                .map(k -> map("cve", k.get("cve"), "name", k.get("name"))));
    }

    static Resp years(List<Map<String, String>> rows) {
        return catJson(rows.stream().filter(r -> !adult(r)).map(r -> r.get("anio")).distinct()
                .sorted(Comparator.reverseOrder()).map(y -> map("cve", y, "name", y)));
    }

    static Resp letters(List<Map<String, String>> rows) {
        return catJson(rows.stream().filter(r -> !adult(r)).map(StubServer::letter).distinct().sorted()
                .map(l -> map("cve", "" + (int) l.charAt(0), "name", l)));
    }

    static Resp catJson(Stream<Map<String, String>> s) { return json("{\"Categories\":" + arr(s.map(StubServer::obj)) + "}"); }

    static Resp liveCategories(Predicate<Map<String, String>> which) {
        return json("{\"CatLiveTV\":" + arr(cats.stream().filter(which).map(k -> obj(map("cve", k.get("cve"), "categoria", k.get("name"))))) + "}");
    }

    static Resp channels(String cat) {
        return json("{\"LiveTV\":" + arr(chans.stream().filter(c -> eq(c, "cat", cat)).map(c -> obj(c, CHANNEL))) + "}");
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static String obj(Map<String, String> r, String... keys) {
        return Stream.of(keys.length == 0 ? r.keySet().toArray(new String[0]) : keys).map(k -> str(k) + ":"
                + (NUM.contains(k) && r.get(k).matches("\\d+") ? r.get(k) : str(r.get(k)))).collect(Collectors.joining(",", "{", "}"));
    }

    static String arr(Stream<String> s) { return s.collect(Collectors.joining(",", "[", "]")); }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static Resp json(String s) { return new Resp(200, "application/json; charset=utf-8", s.getBytes(US_ASCII)); }

    static Resp playlist(String id) {
        long first = System.currentTimeMillis() / SEG_MS - SEGMENTS;
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + Math.round(SEG_MS / 1000.0)
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long s = first; s < first + SEGMENTS; s++) b.append("#EXTINF:").append(SEG_MS / 1000.0).append(",\n").append(id).append('/').append(s).append(".mp3\n");
        return new Resp(200, "application/vnd.apple.mpegurl", b.toString().getBytes(US_ASCII));
    }

    static Resp segment(long seq) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] owner = "com.apple.streaming.transportStreamTimestamp\0".getBytes(US_ASCII);
        int priv = owner.length + 8;
        b.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, (byte) (10 + priv), 'P', 'R', 'I', 'V', 0, 0, 0, (byte) priv, 0, 0});
        b.writeBytes(owner);
        b.writeBytes(ByteBuffer.allocate(8).putLong(seq * FRAMES * 1152 * 90000L / RATE & 0x1FFFFFFFFL).array());
        byte[] frame = new byte[144 * KBPS * 1000 / RATE];
        int bitrateIndex = List.of(0, 32, 40, 48, 56, 64, 80, 96, 112, 128).indexOf(KBPS), rateIndex = List.of(44100, 48000, 32000).indexOf(RATE);
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) (bitrateIndex << 4 | rateIndex << 2);
        frame[3] = (byte) 0xC0;
        for (int i = 0; i < FRAMES; i++) b.writeBytes(frame);
        return new Resp(200, "audio/mpeg", b.toByteArray());
    }

    static Resp png(String path) throws IOException {
        int[] px = new int[64 * 64];
        Arrays.fill(px, path.hashCode() & 0xFFFFFF);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return new Resp(200, "image/png", b.toByteArray());
    }

    static byte[] apk() {
        byte[] b = new byte[8192];
        for (int i = 0; i < b.length; i++) b[i] = (byte) i;
        return b;
    }
}
