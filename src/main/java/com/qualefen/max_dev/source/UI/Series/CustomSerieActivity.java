/*
 * Builds the series detail screen from either a Serie extra or a CveSerie key that it resolves
 * over the network. onCreate fills serie and the text views, then fetches the season list and
 * loadFragments maps each season name to a CapitulosFragment. It then installs the season and
 * episode fragments into their containers. JsonObject holds both responses in turn, so the order
 * of getData, loadSerie and loadFragments matters. The activity finishes early when no series or
 * no season map can be built.
 */
package com.qualefen.max_dev.source.UI.Series;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Categories.Category;
import com.qualefen.max_dev.source.Models.Series.Serie;
import com.qualefen.max_dev.source.Utils.Constantes;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of a serie with its seasons and chapters.
 */
public class CustomSerieActivity extends Activity {

    private Utils utils;
    TextView tvTitleSerie, tvYearSerie, tvClasificationSerie, tvNumCapitulosSerie, tvGenerosSerie, tvSinopsisSerie;
    Button btnAddFavorites;
    private LinkedHashMap<String, CapitulosFragment> fragments;
    private String titleSerie;
    /**
     * These two instances are the ones setupFragments installs; capitulos starts on the first
     * season chosen in loadFragments.
     */
    private TemporadasFragment temporadas = new TemporadasFragment();
    private CapitulosFragment capitulos = new CapitulosFragment();
    private String cveSerie = "";
    public JSONObject JsonObject = null;
    private final String type="&t=2"; //content type value used when inserting favorites
    private String  URI_API_SERIES = "";
    private Serie serie = new Serie();


    public String getTitleSerie() {
        // Returns an empty string instead of failing when no series was loaded.
        if (serie != null) {
            return this.serie.getTitle();
        } else {
            return "";
        }

    }

    public void setTitleSerie(String titleSerie) {
        this.titleSerie = titleSerie;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_serie);
        this.getWindow().setBackgroundDrawableResource(R.drawable.fondos_dentro_livetv);

        // A Serie extra takes precedence; the key path below runs only when that extra is absent.
        this.serie = (Serie)getIntent().getSerializableExtra("Serie");

        if(this.serie == null)
        {
            this.cveSerie = (String) getIntent().getSerializableExtra("CveSerie");
            // CveSerie must hold a decimal number, because Long.parseLong throws
            // NumberFormatException on anything else, including null. The key is passed inside a
            // Category with an empty name.
            this.URI_API_SERIES = Utils.createURL(Constantes.SERIES, Constantes.SERIES_POR_ID, new Category(Long.parseLong(this.cveSerie), ""));
            getData(this.URI_API_SERIES);

            // A failed lookup leaves JsonObject null, so serie stays null and the check below
            // finishes the activity.
            if (JsonObject != null) {
                loadSerie();

            }
        }
        else {
            this.cveSerie = String.valueOf(serie.getId());
        }
        // Also reached when loadSerie could not read the first "Videos" entry, because serie is
        // assigned only after that read.
        if (this.serie == null) {
            finish();
            return;
        }

        initElements();
        setValuesElements();

        // The same JsonObject field now receives the season list, which replaces the series
        // response.
        String TEMPORADAS = "https://api.example/API_Android_Segura/temporadas_serie.php?cve="+this.serie.getId();
        getData(TEMPORADAS);

        loadFragments();
        // loadFragments leaves the map null when the season response is missing, has no
        // "Temporadas" array, or that array is empty, because getString(0) then throws.
        if (this.fragments == null) {
            finish();
            return;
        }
        setupFragments();
        addListeners();
    }

    private void initElements() {
        tvTitleSerie = findViewById(R.id.tvTitleSerie);
        tvYearSerie = findViewById(R.id.tvYearSerie);
        tvClasificationSerie = findViewById(R.id.tvClasificationSerie);
        tvNumCapitulosSerie = findViewById(R.id.tvNumCapitulosSerie);
        tvGenerosSerie = findViewById(R.id.tvGenerosSerie);
        tvSinopsisSerie = findViewById(R.id.tvSinopsisSerie);
        btnAddFavorites = findViewById(R.id.btnAddFavorites);
    }

    private void addListeners() {
        // A Utils is created on each click with this activity as context, and the favorite is
        // stored with the series id, the "&t=2" type and the title.
        btnAddFavorites.setOnClickListener(v -> {
            utils = new Utils(CustomSerieActivity.this);
            utils.insertFav(serie.getId(), type, serie.getTitle());
        });

        // Focus, not touch, drives the highlight: the focused button gets the player background
        // colour and goes transparent when focus moves away.
        btnAddFavorites.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                btnAddFavorites.setBackgroundColor(getResources().getColor(R.color.player_background_color));
            } else{
                btnAddFavorites.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        });
    }

    private void setValuesElements() {
        // Each value is prefixed with its Spanish label; genres go through Utils.cleanCategories
        // and get no label.
        String anioSerie = "Año: " + this.serie.getAnio();
        String clasificacionSerie = "Clasificación: " + this.serie.getClasificacion();
        String capitulosSerie = "Capitulos: " + this.serie.getNumCapitulos();
        String sinopsisSerie = "Sinopsis: " + this.serie.getSinopsis();

        tvTitleSerie.setText(this.serie.getTitle());
        tvYearSerie.setText(anioSerie);
        tvClasificationSerie.setText(clasificacionSerie);
        tvNumCapitulosSerie.setText(capitulosSerie);
        tvGenerosSerie.setText(Utils.cleanCategories(this.serie.getGeneros()));
        tvSinopsisSerie.setText(sinopsisSerie);
    }

    /**
     * The request result replaces JsonObject; on any exception only the stack trace is printed and
     * JsonObject keeps its previous value.
     */
    public void getData (String URI){
        try {
            MyAsyncTaskObject asyncTaskObject = new MyAsyncTaskObject();
            asyncTaskObject.setContext(getApplicationContext());
            JsonObject = asyncTaskObject.execute(URI).get();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void loadFragments() {
        try {
            this.capitulos.setCveSerie(String.valueOf(this.serie.getId()));
            JSONArray jsonTemporadas = JsonObject.getJSONArray("Temporadas");
            // The episode fragment starts on the first season, in the order the server sent.
            this.capitulos.setTemporada(jsonTemporadas.getString(0));
            this.capitulos.setTituloSerie(this.serie.getTitle());
            // LinkedHashMap keeps the server's season order; a repeated season name keeps its
            // first position and gets the later fragment.
            this.fragments = new LinkedHashMap<>();
            for (int i = 0; i < jsonTemporadas.length(); i++) {
                String temporada = jsonTemporadas.getString(i);
                fragments.put(temporada, new CapitulosFragment());
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void loadSerie() {
        try {
            // Only the first entry of "Videos" is read; a missing or empty array throws before
            // serie is replaced.
            JSONArray jsonArraySer = this.JsonObject.getJSONArray("Videos");
            JSONObject objectJsonSer = (JSONObject)  jsonArraySer.get(0);
            // From here on a missing key leaves serie as a new, partly filled object rather than
            // null, so the screen still opens with the fields read so far.
            serie = new Serie();
            serie.setId(objectJsonSer.getLong("cve"));
            serie.setTitle(objectJsonSer.getString("titulo") == null ? "" : objectJsonSer.getString("titulo"));
            serie.setSinopsis(objectJsonSer.getString("sinopsis") == null ? "" : objectJsonSer.getString("sinopsis"));
            serie.setClasificacion(objectJsonSer.getString("clasificacion") == null ? "" : objectJsonSer.getString("clasificacion"));
            serie.setGeneros(objectJsonSer.getString("generos") == null ? "" : objectJsonSer.getString("generos"));
            serie.setNumCapitulos(objectJsonSer.getString("numCapitulos") == null ? "" : objectJsonSer.getString("numCapitulos"));
            serie.setCardImageUrl(objectJsonSer.getString("poster") == null ? "" : Constantes.URL_IMAGES + objectJsonSer.getString("poster"));
            serie.setTemporadas(objectJsonSer.getString("temporadas") == null ? "" : objectJsonSer.getString("temporadas"));
            serie.setAnio(objectJsonSer.getString("anio") == null ? "" : objectJsonSer.getString("anio"));
            // Clearing the field means a failed season request in onCreate leaves it null, so
            // loadFragments fails and the activity finishes instead of reading this series
            // response.
            JsonObject = null;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setupFragments() {
        FragmentTransaction ft;
        FragmentManager fm = getFragmentManager();
        ft = fm.beginTransaction();
        // replace swaps whatever each container holds, and the tags let the fragments be found by
        // name. commit only schedules the change, so the fragments attach after onCreate returns.
        ft.replace(R.id.temporadas_container, temporadas, "temporadas");
        ft.replace(R.id.capitulos_container, capitulos, "capitulos");
        ft.commit();
    }

    /**
     * Null until loadFragments succeeds.
     */
    public LinkedHashMap<String, CapitulosFragment> getFragments() {
        return this.fragments;
    }

    /**
     * Only swaps the stored reference; the fragment shown in capitulos_container is not changed
     * here.
     */
    public void updateCurrentRowsFragment(CapitulosFragment capitulos) {
        this.capitulos = capitulos;
    }

    public String getCveSerie (){
        return this.cveSerie;
    }

}
