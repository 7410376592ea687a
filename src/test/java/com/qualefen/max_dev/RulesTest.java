/*
 * Checks app rules that need no screen, under Robolectric for the classes that need an Android
 * context: the expiry check and the message it leaves in the static Utils.MESSAGE_ERROR, the URL
 * built for each content type and filter, text formatting, how saved progress is keyed and
 * replaced, and the favourite keys produced from an answer that lacks the expected list.
 */
package com.qualefen.max_dev;

import com.qualefen.max_dev.source.Models.Categories.Category;
import com.qualefen.max_dev.source.Models.DataUser.UserContent;
import com.qualefen.max_dev.source.Models.Favoritos.Favoritos;
import com.qualefen.max_dev.source.Models.User.User;
import com.qualefen.max_dev.source.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static com.qualefen.max_dev.AccountJobsTest.progress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static final String API = "https://api.mediaportal.example/API_Android_Segura/";

    @Before
    public void reset() {
        // The field is static and outlives a test; without clearing it, the null check on a valid
        // user could see an earlier test's text.
        Utils.MESSAGE_ERROR = null;
    }

    /**
     * Only the expiry date is set, so the verdict and any message rest on that date alone.
     */
    private static boolean confirm(String dateEnd) {
        User user = new User();
        user.setFechaVencimiento(dateEnd);
        return Utils.confirmUserLocal(user);
    }

    @Test
    public void confirmUserLocalByExpiry() {
        // Tomorrow passes silently, today passes with a warning, and yesterday fails as expired.
        assertTrue(confirm(AppTestSupport.daysFromToday(1)));
        assertNull(Utils.MESSAGE_ERROR);
        assertTrue(confirm(AppTestSupport.daysFromToday(0)));
        assertEquals("Su cuenta vence el día de hoy, favor de contactar a su proveedor!", Utils.MESSAGE_ERROR);
        assertFalse(confirm(AppTestSupport.daysFromToday(-1)));
        assertEquals("Cuenta vencida, favor de renovar los servicios!", Utils.MESSAGE_ERROR);
        // A date not in the form daysFromToday gives is expected to fail inside the check rather
        // than count as far future. The message, which also serves as the assertion's failure
        // text, names the exception.
        assertFalse(confirm("31/12/2099"));
        assertTrue(Utils.MESSAGE_ERROR, Utils.MESSAGE_ERROR.startsWith("ERROR EN Exception: "));
        assertFalse(confirm(null));
    }

    @Test
    public void createUrlForMovieFilters() {
        // Cve 2 fills cve_cat or cve, and the name B fills tipo_filtro for the alphabet filter.
        Category c = new Category(2, "B");
        String m = API + "contenido_peliculas_fast.php?cat=";
        assertEquals(m + "Por_Idioma&cve_cat=2&lang=es_ES", Utils.createURL("Movies", "Solo Español", c));
        assertEquals(m + "Por_Idioma&cve_cat=2&lang=en_US", Utils.createURL("Movies", "Solo en Ingles", c));
        assertEquals(m + "Por_Categoria&cve_cat=2", Utils.createURL("Movies", "Por Categoría", c));
        assertEquals(m + "Por_Abecedario&tipo_filtro=B", Utils.createURL("Movies", "Por Abecedario", c));
        // The year filter takes 2021 from the category's cve, not from its name.
        assertEquals(m + "Por_Anio&anio=2021", Utils.createURL("Movies", "Por Año", new Category(2021, "2021")));
        assertEquals(m + "Sagas&cve_cat=2&lang=es_ES", Utils.createURL("Movies", "Sagas_Esp", c));
        assertEquals(m + "Sagas&cve_cat=2&lang=en_US", Utils.createURL("Movies", "Sagas_Eng", c));
        assertEquals(m + "Premios_Oscar&cve_cat=2&lang=es_ES", Utils.createURL("Movies", "Oscares_Esp", c));
        assertEquals(m + "Premios_Oscar&cve_cat=2&lang=en_US", Utils.createURL("Movies", "Oscares_Eng", c));
        assertEquals(m + "Kids&lang=es_ES", Utils.createURL("Movies", "kids_movies_esp", null));
        assertEquals(m + "Kids&lang=en_US", Utils.createURL("Movies", "kids_movies_eng", null));
        assertEquals(m + "Favoritos", Utils.createURL("Movies", "Movies_Fav", null));
        assertEquals(m + "Por_Id&cve=2", Utils.createURL("Movies", "Por_Id", c));
        // Type XXX uses the movie endpoint with Adultos for videos, but another endpoint with no
        // query for channels.
        assertEquals(m + "Adultos&cve_cat=2", Utils.createURL("XXX", "Videos", c));
        assertEquals(API + "adultos_live.php", Utils.createURL("XXX", "Canales", null));
    }

    @Test
    public void createUrlForSeriesFilters() {
        String s = API + "contenido_series.php?cat=";
        assertEquals(s + "Actualizadas", Utils.createURL("Series", "Series Actualizadas", null));
        assertEquals(s + "Mas_Populares", Utils.createURL("Series", "Más Populares", null));
        assertEquals(s + "Kids", Utils.createURL("Series", "kids_series", null));
        // Series favourites share the movie filter name; the type alone picks the series endpoint.
        assertEquals(s + "Favoritos", Utils.createURL("Series", "Movies_Fav", null));
        assertEquals(s + "Por_Categoria&cve_cat=4", Utils.createURL("Series", "Por Categoría", new Category(4, "Drama")));
        assertEquals(s + "Por_Id&cve=53", Utils.createURL("Series", "Por_Id", new Category(53, "")));
    }

    @Test
    public void textRules() {
        // Text before each slash is kept; an entry with no slash, like Terror, stays whole.
        assertEquals("Categorías: Acción, Drama", Utils.cleanCategories("Acción/Action,Drama/Drama"));
        assertEquals("Categorías: Terror, Comedia", Utils.cleanCategories("Terror,Comedia/Comedy"));
        // 5025 s = 1 h 23 min 45 s; 93900 s = 26 h 5 min, so hours do not wrap at 24.
        assertEquals("01:23:45", Utils.toHours("5025"));
        assertEquals("26:05:00", Utils.toHours("93900"));
        assertEquals("2", new Utils().formarTemporada("Temporada 2"));
        assertEquals("3", new Utils().formarTemporada("{\"Nombre\":\"Temporada 3\"}"));
    }

    @Test
    public void userContentKeyRuleAndReplace() {
        // Content 8 is saved twice with different second arguments under third argument 1, yet one
        // entry remains, holding the later 200. For content 51 under 2, the second argument keeps
        // 5121 and 5122 apart, and saving 5121 again replaces 10 with 30.
        progress(8, 0, 1, 100);
        progress(8, 5, 1, 200);
        progress(51, 5121, 2, 10);
        progress(51, 5122, 2, 20);
        progress(51, 5121, 2, 30);
        UserContent query = new UserContent(AppTestSupport.context());
        query.setCveContent(8);
        assertEquals(1, query.contentList().size());
        assertEquals(200, query.contentList().get(0).getCurrentPosition());
        query.setCveContent(51);
        assertEquals(2, query.contentList().size());
        assertEquals(30, query.cargarPorIdContenido(5121, 2).getCurrentPosition());
        assertEquals(20, query.cargarPorIdContenido(5122, 2).getCurrentPosition());
    }

    /** Reads a request's head, up to its blank line. */
    private static void readHead(InputStream in) throws IOException {
        // last keeps the four latest bytes, each new one shifted into the low byte; the loop stops
        // when they read CR LF CR LF or when read returns -1.
        for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) last = last << 8 | c;
    }

    @Test
    public void favouriteKeysOnBadAnswerAreEmpty() throws Exception {
        // A proxy that opens the https tunnel itself, with the stub's certificate, and answers without "Favoritos".
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        // The key comes from the file that the JVM trust store property names, so the proxy
        // presents the certificate the client is set to trust.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        ServerSocket bad = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Serves one connection: it reads the CONNECT head and answers 200 to open the tunnel. It
        // then acts as TLS server on the same socket, reads the request inside and returns a
        // 14-byte body with no Favoritos list.
        new Thread(() -> {
            try (Socket plain = bad.accept()) {
                readHead(plain.getInputStream());
                plain.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), false);
                tunnel.setUseClientMode(false);
                readHead(tunnel.getInputStream());
                tunnel.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 14\r\nConnection: close\r\n\r\n{\"error\":\"si\"}".getBytes());
                tunnel.close();
            } catch (IOException ignored) {
            }
        }).start();
        // The selector is JVM-wide, so it is restored in the finally block and later tests don't
        // reach the closed proxy.
        ProxySelector normal = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, bad.getLocalSocketAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            assertEquals("", Favoritos.getClaves(7, 1, AppTestSupport.context()));
        } finally {
            ProxySelector.setDefault(normal);
            bad.close();
        }
    }
}
