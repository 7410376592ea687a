/*
 * Holds the fixed strings the app shares: addresses of the content service, home screen background
 * images and update files, plus channel and section keys, menu labels and user-facing messages in
 * Spanish. Every member is a static final String, so nothing here carries state. Many addresses
 * end in a parameter name followed by '=', or in '?' or '&', and are only complete once the caller
 * appends a value. The rest are full addresses used as they stand.
 */
package com.qualefen.max_dev.source.Utils;

public class Constantes {

    /**
     * These four account endpoints end in "user=", so the caller concatenates a value; appending
     * nothing still sends the parameter, only empty.
     */
    public static final String URL_USUARIO = "https://content.example/API_Android_Segura/user_lam.php?user=";
    public static final String URL_USUARIO_PIN = "https://content.example/API_Android_Segura/pin.php?user=";
    public static final String URL_ACTIVE_ADULTS = "https://content.example/API_Android_Segura/activar_adultos.php?user=";
    /**
     * The event's identifier is appended after "idUrl=".
     */
    public static final String DECREMENTAR_CONEXION = "https://content.example/API_Android_Segura/eventos_especiales/decrementar_conexion.php?idUrl=";


    //URL'S PARA SERVICIO HOMESCREEN
    public static final String URL_CUATROK = "http://content.example/API_Android_Segura/fondos/ultrahd/fondo_ultrahd.png";
    /**
     * This image address and the one above it, like the rest of this group, point at whole PNG
     * files and take nothing appended.
     */
    public static final String URL_FPFAVORITES = "http://content.example/API_Android_Segura/fondos/fondo_favoritos.png";
    public static final String URL_FPMOVIES = "http://content.example/API_Android_Segura/fondos/fondo_peliculas.png";
    public static final String URL_FPLIVETV = "http://content.example/API_Android_Segura/fondos/fondo_livetv.png";
    public static final String URL_FPXXX = "http://content.example/API_Android_Segura/fondos/fondo_adultos.png";
    public static final String URL_FPSERIES = "http://content.example/API_Android_Segura/fondos/fondo_series.png";
    public static final String URL_FPKIDS = "http://content.example/API_Android_Segura/fondos/fondo_kids.png";
    public static final String URL_FPSEARCH = "http://content.example/API_Android_Segura/fondos/fondo_buscar.png";
    public static final String URL_FPSETTINGS = "http://content.example/API_Android_Segura/fondos/fondo_settings.png";
    public static final String URL_FPSPORTS = "http://content.example/API_Android_Segura/fondos/fondo_sports.png";

    //URL'S PARA LIVETV Y MOVIES
    public static final String URL_MOVIES = "https://content.example/API_Android_Segura/contenido_peliculas_fast.php";
    /**
     * This address already carries its full query, while the videos address ends in '&' so further
     * name=value pairs can follow "cat=Adultos".
     */
    public static final String URL_CAT_ADULTOS = "https://content.example/API_Android_Segura/movies_cat.php?type=xxx";
    public static final String URL_VIDEOS_ADULTOS = "https://content.example/API_Android_Segura/contenido_peliculas_fast.php?cat=Adultos&";
    public static final String URL_ADULTOS_LIVE ="https://content.example/API_Android_Segura/adultos_live.php";
    public static final String URL_SPORTS_CAT = "https://content.example/API_Android_Segura/cat_sports.php";
    /**
     * The sports category name is appended after "cat=".
     */
    public static final String URL_SPORTS_CONTENT = "https://content.example/API_Android_Segura/contenido_sports/sports.php?cat=";

    public static final String URL_CATEGORIAS_MOVIES = "https://content.example/API_Android_Segura/contenido_peliculas/categorias_peliculas_object.php";
    public static final String URL_SERIES = "https://content.example/API_Android_Segura/contenido_series.php";
    /**
     * Episodes and seasons both take the series key under the same "cve=" parameter.
     */
    public static final String URL_CAP_SERIES = "https://content.example/API_Android_Segura/capitulos.php?cve=";
    public static final String URL_TEMP_SERIES = "https://content.example/API_Android_Segura/temporadas_serie.php?cve=";
    public static final String URL_CATEGORIAS_SERIES = "https://content.example/API_Android_Segura/cat_series.php";
    /**
     * A base folder ending in '/', so a subtitle file name is appended to it.
     */
    public static final String URL_SUBTITLES = "http://content.example/subtitulos/";
    /**
     * These two reuse the categories endpoint above and pick a different listing through a fixed
     * "type" value.
     */
    public static final String URL_CAT_SERIES_ANIOS ="https://content.example/API_Android_Segura/cat_series.php?type=poranio";
    public static final String URL_CAT_ABC = "https://content.example/API_Android_Segura/cat_series.php?type=porabc";


    public static final String URL_CAT_MOVIES_ANIOS = "https://content.example/API_Android_Segura/cat_movies_anios.php";
    /**
     * Live channels take a category after "cat=", and their categories take a region after
     * "tv_region=".
     */
    public static final String URL_LIVETV = "https://content.example/API_Android_Segura/con_live.php?cat=";
    public static final String URL_CAT_LIVETV = "https://content.example/API_Android_Segura/cat_live.php?tv_region=";
    public static final String URL_EVENTOS_ESPECIALES = "https://content.example/API_Android_Segura/eventos.php?cat=";
    /**
     * The event identifier is appended after "idEvento=".
     */
    public static final String URL_EVENTO="https://content.example/API_Android_Segura/eventos_especiales/extraer_url.php?idEvento=";

    public static final String URL_KIDSTV = "https://content.example/API_Android_Segura/con_kids.php";
    /**
     * The search text becomes part of the query, so spaces, '&' or '=' must be URL-encoded by the
     * caller or they change the request.
     */
    public static final String URL_SEARCH = "https://content.example/API_Android_Segura/buscar.php?p=";
    public static final String URL_IMAGES = "";

    /**
     * Ends in '?', so the caller adds whole name=value pairs rather than a single value.
     */
    public static final String URL_CARGAR_FAVORITOS = "https://content.example/API_Android_Segura/favoritos/listado.php?";
    /**
     * Without public, only classes in this package can read this address.
     */
    static final String URL_INSERT_FAVORITOS = "https://content.example/API_Android_Segura/fav.php?c=";
    /**
     * The two detail addresses use different parameter names, "cve_contenido" and "cve", so a key
     * built for one does not fit the other.
     */
    public static final String URL_DETALLE_MOVIES = "https://content.example/API_Android_Segura/detalle_pelicula.php?cve_contenido=";
    public static final String URL_DETALLE_PELICULAS = "https://content.example/API_Android_Segura/buscar_movie.php?cve=";

    public static final String USER_AGENT = "CCCCC";


    /**
     * MyDownloadTask fetches the APK from its own literal address and does not read these two
     * constants.
     */
    public static final String UPDATE_URL = "http://content.example/updates/update_prod.json";
    public static final String UPDATE_APK = "http://content.example/updates/tv.apk";


    /**
     * Channel keys; comparing them with String.equals is case-sensitive, so the exact spelling
     * must match.
     */
    public static final String CHANNEL_SPORTS = "Canal_Sports";
    public static final String CHANNEL = "Canal";

    /**
     * Spanish messages shown directly to the user.
     */
    public static final String MESSAGE_CUENTA_VENCIDA = "Cuenta vencida, favor de renovar los servicios!";
    public static final String MESSAGE_CUENTA_POR_VENCER ="Su cuenta vence el día de hoy, favor de contactar a su proveedor!";
    public static final String ERROR_CANAL_NO_DISPONIBLE="Canal no disponible por el momento";

    /**
     * These keys mix upper and lower case, and exact matches depend on that.
     */
    public static final String PREMIOS_OSCAR = "Premios Oscar";
    public static final String OSCARES_ENG = "Oscares_Eng";
    public static final String OSCARES_ESP = "Oscares_Esp";
    public static final String SAGAS_ENG = "Sagas_Eng";
    public static final String SAGAS_ESP = "Sagas_Esp";
    public static final String KIDS_MOVIES_ENG = "kids_movies_eng";
    public static final String KIDS_MOVIES_ESP = "kids_movies_esp";
    public static final String KIDS_SERIES = "kids_series";


    /**
     * Section keys; the value of ADULTOS is "XXX" and differs from its name, so compare against
     * the constant rather than a typed literal.
     */
    public static final String LIVE_TV = "LiveTv";
    public static final String ADULTOS = "XXX";
    public static final String SPORTS = "Sports";
    public static final String MOVIES = "Movies";
    public static final String SERIES = "Series";
    public static final String KIDS = "Kids";
    public static final String FAVORITOS = "Favoritos";
    public static final String ADULTOS_VIDEOS="Videos";
    public static final String ADULTOS_CHANNELS="Canales";


    /**
     * Accented labels such as "Por Año" must match character for character wherever they are
     * compared.
     */
    public static final String CATEGORY = "Por Categoría";
    public static final String ABC = "Por Abecedario";
    public static final String YEAR = "Por Año";
    public static final String SERIES_MAS_POPULARES = "Más Populares";
    public static final String SERIES_ACTUALIZADAS = "Series Actualizadas";
    public static final String SERIES_POR_ID ="Por_Id";
    public static final String ONLY_ENG= "Solo en Ingles";
    public static final String ONLY_ESP = "Solo Español";
    public static final String MOVIES_FAVORITOS = "Movies_Fav";
}
