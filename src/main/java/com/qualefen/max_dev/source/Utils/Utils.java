/*
 * Collects static and instance helpers for an Android client: it logs a user in against a remote
 * API, checks a stored expiry date and a PIN, builds content-listing URLs, converts units and
 * formats strings, and reads the saved user from a local SQLite table. Network calls go through
 * async task objects whose result is awaited with get(), so the calling thread blocks until the
 * response arrives. A successful login fills the shared static USUARIO. The validation methods
 * confirmUser, confirmUserLocal, validatePin and isOnline write their failure reason into the
 * shared static MESSAGE_ERROR. Instance methods that use context need the one-argument
 * constructor, since the no-argument one leaves context null.
 */
package com.qualefen.max_dev.source.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.load.HttpException;
import com.qualefen.max_dev.source.DB.DbHelper;
import com.qualefen.max_dev.source.Models.Categories.Category;
import com.qualefen.max_dev.source.Models.User.User;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class Utils {

    /**
     * Process-wide logged-in user. It starts as an empty User and is filled by confirmUser on a
     * successful login.
     */
    public static User USUARIO = new User();
    /**
     * Last failure text written by the validation methods. It is overwritten by each failure and
     * not reset on success, so read it right after a false result.
     */
    public static String MESSAGE_ERROR;

    public Utils(Context context) {
        this.context = context;
    }

    public Utils(){

    }

    /**
     * Holds the last response parsed by validatePin.
     */
    private JSONObject jsonResult;
    Context context;
    private int valueAdults = 0;

    /**
     * Request code passed to EasyPermissions in checkPermissions so the permission result callback
     * can be matched to this request.
     */
    private static final int REQUEST_CODE = 121;

    /**
     * Scales dp by the display density and rounds to the nearest pixel, e.g. 16 dp at density 2.75
     * gives 44 px.
     */
    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        int px = Math.round(dp * r.getDisplayMetrics().density);
        return px;
    }


    /**
     * Joins manufacturer, model and Android release with spaces, and returns an empty string if
     * reading the build fields throws.
     */
    private String getDeviceName() {
        String deviceName = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String versionSDK = Build.VERSION.RELEASE;
            deviceName = manufacturer + " " + model + " " + versionSDK;

        }catch (Exception e){
            e.printStackTrace();
        }


        return deviceName;
    }


    /**
     * Sends user, password, the device ANDROID_ID and a platform tag to the login endpoint and
     * blocks on the task result. When "error" is "no", it copies the adults flag, user name,
     * password, user id and expiry date into USUARIO and returns true. Otherwise the server's
     * "mensaje" or the exception text goes to MESSAGE_ERROR and it returns false.
     */
    public static boolean confirmUser(String mUser, String mPass, Context context){

     try{

         String mIdu = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
         MyAsyncTaskObject taskObject = new MyAsyncTaskObject();
         taskObject.setContext(context);
         // User and password are URL-encoded as UTF-8 so characters such as & or spaces cannot
         // split the query string. get() waits for the background task, so calling this on the
         // main thread stalls the UI until the server answers.
         JSONObject myjson = taskObject.execute("https://api.mediaportal.example/API_Android_Segura/user_lam.php?user=" + URLEncoder.encode(mUser, "UTF-8") + "&pass=" + URLEncoder.encode(mPass, "UTF-8") + "&idu=" + mIdu + "&d=Android").get();
         // A response without an "error" key throws JSONException, which the first catch turns
         // into the error message.
         String error = myjson.getString("error");
         if (myjson != null) {
             if (error.equals("no")) {
                 USUARIO.setAdultos(myjson.getInt("adultos"));
                 USUARIO.setUserName(mUser);
                 USUARIO.setPassword(mPass);
                 USUARIO.setId(myjson.getInt("cve_usuario"));
                 USUARIO.setFechaVencimiento(myjson.getString("fecha_vencimiento"));
                 return true;

             } else {
                 MESSAGE_ERROR = myjson.getString("mensaje");

             }

         }
     }catch (JSONException ex){
         MESSAGE_ERROR = "ERROR en : " + ex.getMessage();
     }catch (Exception ex){
         ex.printStackTrace();
         MESSAGE_ERROR = "ERROR EN Exception: " +ex.getMessage();

     }
      return false;
    }

    /**
     * Compares the stored yyyy-MM-dd expiry date with today. A past expiry returns false with the
     * expired message, and a future date returns true. An expiry equal to today also returns true
     * but sets the about-to-expire message so a warning can be shown. A null or unparsable date
     * ends in the catch and returns false.
     */
    public static boolean confirmUserLocal(User user){
        try {
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date feachEnd = dateFormat.parse(user.getFechaVencimiento());
            // Formatting and re-parsing today drops the time of day, so the comparison is by
            // calendar date only and "today" compares as equal rather than after.
            Date currentConvertedDate = dateFormat.parse(dateFormat.format(currentDate));

            if(feachEnd.before(currentConvertedDate)){
                MESSAGE_ERROR = Constantes.MESSAGE_CUENTA_VENCIDA;
                return false;

            } else if(currentConvertedDate.before(feachEnd)){
                return true;
            } else {
                MESSAGE_ERROR = Constantes.MESSAGE_CUENTA_POR_VENCER;
                return true;
            }

        } catch (Exception ex){
            ex.printStackTrace();
            MESSAGE_ERROR = "ERROR EN Exception: " + ex.getMessage();
        }

        return false;
    }

    /**
     * Reads the stored credentials through loadUsser, sends them with the PIN to the PIN endpoint,
     * and returns true only when "error" is "no". The server message or the exception text goes to
     * MESSAGE_ERROR. It needs the context constructor because loadUsser opens the database through
     * context.
     */
    public boolean validatePin(String pin){
      try{

          MyAsyncTaskObject taskObject = new MyAsyncTaskObject();
          taskObject.setContext(context);
          User user = loadUsser(context);
          jsonResult = taskObject.execute("https://api.mediaportal.example/API_Android_Segura/pin.php?user=" + URLEncoder.encode(user.getUserName(), "UTF-8") + "&pass=" + URLEncoder.encode(user.getPassword(), "UTF-8") + "&pin=" + URLEncoder.encode(pin, "UTF-8")).get();
          String error = jsonResult.getString("error");
          if (jsonResult != null) {
              if (error.equals("no")) {
                  return true;
              } else {
                  MESSAGE_ERROR = jsonResult.getString("mensaje");
                  return false;


              }
          }

      } catch (Exception e){
          MESSAGE_ERROR = "ERROR en : " + e.getMessage();
      }

      return false;
    }

    /**
     * Takes the connectivity service as Object and casts it. A wrong type or a null throws, is
     * caught, and reports the same no-connection message as an offline device.
     */
    public static boolean isOnline(Object conMgr) {
        boolean result = false;
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager)conMgr).getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                 result = true;
                //conectado a internet
            } else {
                //no conectado a internet
                MESSAGE_ERROR = "Es necesario contar con conexión a internet, verifique por favor...";
            }
        } catch (Exception e) {
            Log.e("Error Conexión", e.getMessage());
            MESSAGE_ERROR = "Es necesario contar con conexión a internet, verifique por favor...";

        }

        return result;
    }

    /**
     * Runs the connection-check task on the URL and blocks for its response code. Only HTTP 200
     * counts as reachable; any other code or any exception, including interruption, gives false.
     */
    public static boolean checkStatus(String url) {
        try {
            MyCkeckConnectionsTask ckeckConnectionsTask = new MyCkeckConnectionsTask();
            int responseCode = ckeckConnectionsTask.execute(url).get();
            if (responseCode == HttpURLConnection.HTTP_OK)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills a Point with the default display's width and height in pixels, as reported by
     * Display.getSize.
     */
    public static Point getDisplaySize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        return point;
    }

    //Utilizado cuando se pasa un texto como mensaje
    public static void showToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    //Utilizado cuando se pasa un resource id como mensaje
    public static void showToast(Context context, int message){
        // This overload resolves a string resource id before showing it, so a number that is not a
        // resource id throws Resources.NotFoundException.
        Toast.makeText(context, context.getString(message), Toast.LENGTH_LONG).show();
    }

    public static int convertDpToPixel(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = Math.round(dp * metrics.density);

        return px;
    }


    /**
     * Joins values with commas and no spaces, e.g. {"a","b","c"} gives "a,b,c". An empty array
     * gives an empty string, and a null element is appended as "null".
     */
    public static String stringJoin(String[] array){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < array.length; i++){
            String value = array[i];
            if(i == array.length - 1){
                sb.append(value);
            } else{
                sb.append(value);
                sb.append(",");
            }

        }

        return sb.toString();
    }

    /**
     * Instance variant of showToast that uses the stored context.
     */
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Picks a base endpoint from type, then appends a query chosen by category, reading the id or
     * name from cateory. The adult base already ends in "?cat=Adultos&", so the adult-videos case
     * appends only "cve_cat=" plus the id, e.g. id 7 gives "?cat=Adultos&cve_cat=7". An unknown
     * type leaves the base empty, an unknown category returns an empty string, and a null type or
     * category throws NullPointerException from the string switch.
     */
    public static String createURL(String type, String category, Category cateory) {
        String nUrl = "";
        String mUrl = "";
        switch (type) {
            case Constantes.MOVIES:
                mUrl = "https://api.mediaportal.example/API_Android_Segura/contenido_peliculas_fast.php";
                break;
            case Constantes.ADULTOS:
                mUrl = "https://api.mediaportal.example/API_Android_Segura/contenido_peliculas_fast.php?cat=Adultos&";
                break;
            case Constantes.SERIES:
                mUrl = "https://api.mediaportal.example/API_Android_Segura/contenido_series.php";
                break;
            default:
                break;
        }

        switch (category) {
            case Constantes.ONLY_ESP:
                nUrl = mUrl + "?cat=Por_Idioma&cve_cat=" + cateory.getId() + "&lang=es_ES";
                break;
            case Constantes.ONLY_ENG:
                nUrl = mUrl + "?cat=Por_Idioma&cve_cat=" + cateory.getId() + "&lang=en_US";
                break;
            case Constantes.CATEGORY:
                nUrl = mUrl + "?cat=Por_Categoria&cve_cat=" + cateory.getId();
                break;
            case Constantes.SERIES_MAS_POPULARES:
                nUrl = mUrl + "?cat=Mas_Populares";
                break;
            case Constantes.ABC:
                nUrl = mUrl + "?cat=Por_Abecedario&tipo_filtro=" + cateory.getName();
                break;
            case Constantes.YEAR:
                nUrl = mUrl + "?cat=Por_Anio&anio=" + cateory.getId();
                break;
            case Constantes.SAGAS_ENG:
                nUrl = mUrl + "?cat=Sagas&cve_cat=" + cateory.getId() + "&lang=en_US";
                break;
            case Constantes.SAGAS_ESP:
                nUrl = mUrl + "?cat=Sagas&cve_cat=" + cateory.getId() + "&lang=es_ES";
                break;

            case Constantes.KIDS_SERIES:
                nUrl = mUrl + "?cat=Kids";
                break;
            case Constantes.KIDS_MOVIES_ENG:
                nUrl = mUrl + "?cat=Kids&lang=en_US";
                break;
            case Constantes.KIDS_MOVIES_ESP:
                nUrl = mUrl + "?cat=Kids&lang=es_ES";
                break;
            case Constantes.OSCARES_ESP:
                nUrl = mUrl + "?cat=Premios_Oscar&cve_cat=" + cateory.getId() + "&lang=es_ES";
                break;
            case Constantes.OSCARES_ENG:
                nUrl = mUrl + "?cat=Premios_Oscar&cve_cat=" + cateory.getId() + "&lang=en_US";
                break;
            case Constantes.SERIES_ACTUALIZADAS:
                nUrl = mUrl + "?cat=Actualizadas";
                break;
            case Constantes.ADULTOS_VIDEOS:
                nUrl = mUrl + "cve_cat=" + cateory.getId();
                break;
            case Constantes.ADULTOS_CHANNELS:
                // This URL is absolute and ignores the base chosen from type.
                nUrl = "https://api.mediaportal.example/API_Android_Segura/adultos_live.php";
                break;

            case Constantes.MOVIES_FAVORITOS:
                nUrl = mUrl + "?cat=Favoritos";
                break;

            case Constantes.SERIES_POR_ID:
                nUrl = mUrl + "?cat=Por_Id&cve=" + cateory.getId();
                break;

        }

        return nUrl;
    }

    public void formatSubtitle(String subtitle) {

    }

    /**
     * Replaces every space with an underscore, e.g. "Science Fiction" becomes "Science_Fiction".
     * Input without spaces is returned as given.
     */
    public String removeEmpty(String value){
        String mValue = value;
        if(value.contains(" ")){
            mValue = value.replace(' ', '_');
        }

        return mValue;
    }

    /**
     * Returns the second space-separated word of a season label, e.g. "Season 3" gives "3". When
     * the input contains "{", it is parsed as JSON and the word is taken from its "Nombre" field,
     * and malformed JSON yields an empty string. A label with no space throws
     * ArrayIndexOutOfBoundsException in either branch.
     */
    public String formarTemporada(String sTemp){
        String mVal = "";

        if(sTemp.contains("{")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(sTemp);
                String vals = jsonObject.getString("Nombre");
                String[] tempVal = vals.split(" ");
                mVal = tempVal[1];
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            String[] tempVal = sTemp.split(" ");
            mVal = tempVal[1];
        }

        return mVal;
    }


    /**
     * Parses a count of seconds and formats it as HH:MM:SS, e.g. "3725" gives "01:02:05". Hours
     * are not wrapped at 24, and a non-numeric string throws NumberFormatException.
     */
    public static String toHours(String vHours){
        long vHrs = Long.parseLong(vHours);
        return String.format(
                "%02d:%02d:%02d",
                TimeUnit.SECONDS.toHours(vHrs),
                TimeUnit.SECONDS.toMinutes(vHrs) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.SECONDS.toSeconds(vHrs) % TimeUnit.MINUTES.toSeconds(1));

    }

    ///Metodo utilizado para verificar Errores en la app Status Codes
    public static boolean isHttpStatusCode(Throwable throwable, int mStatus) {

        // Matches only Glide's HttpException, so HTTP errors from other libraries return false
        // even with the same status code.
        return throwable instanceof HttpException
                && ((HttpException) throwable).getStatusCode() == mStatus;

    }


    /**
     * Runs the same connectivity test as isOnline, but fetches the service itself and leaves
     * MESSAGE_ERROR untouched.
     */
    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Builds a "Categorías: " label from a comma list, keeping only the part before the first
     * slash of each entry, e.g. "Action/Accion,Drama" gives "Categorías: Action, Drama". Any
     * spaces around the entries in the input are kept.
     */
    public static String cleanCategories(String mCats){

        String[] vCats = mCats.split(",");
        StringBuilder mCat = new StringBuilder();
        mCat.append("Categorías: ");
        for(int i = 0; i < vCats.length; i++){
            if(vCats[i].contains("/")){
                String[] vCat = vCats[i].split("/");
                if(i == 0){
                    mCat.append(vCat[0]);
                } else{
                    mCat.append(", ");
                    mCat.append(vCat[0]);
                }

            } else {
                if(i == 0){
                    mCat.append(vCats[i]);
                } else{
                    mCat.append(", ");
                    mCat.append(vCats[i]);
                }

            }
        }

        return mCat.toString();
    }



    /**
     * Toggles a favorite on the server. The id and typeParam are appended to the query unchanged,
     * so typeParam must carry its own separator and key. A "mensaje" of "agregado" or "eliminado"
     * picks the added or removed toast; any other value shows nothing, and errors are only
     * printed.
     */
    public void insertFav(long id, String typeParam, String title){
        try{
            MyAsyncTaskObject myAsyncTaskObject = new MyAsyncTaskObject();
            myAsyncTaskObject.setContext(context);
            String url = "https://api.mediaportal.example/API_Android_Segura/fav.php?c=" + id + typeParam;
            JSONObject jsonFav = myAsyncTaskObject.execute(url).get();
            if (jsonFav.getString("mensaje").equals("agregado")) {
                Utils.showToast(context, title + " Se Agregó a Favoritos" );

            } else if (jsonFav.getString("mensaje").equals("eliminado")) {
                Utils.showToast(context, title + " Se Elimino de Favoritos " );
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Reads the first row of the local "user" table and copies username, password and expiry date
     * into a new User by column positions 2, 3 and 4, which match the projection order; cve_user
     * and adults are selected but not copied. An empty table or a SQLite error returns a User with
     * default fields.
     */
    public static User loadUsser(Context context) {

        DbHelper helper = new DbHelper(context);
        User user = new User();

        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            Cursor cursor = database.query("user", new String[]{"_id", "cve_user", "username", "password", "date_end", "adults"}, null, null, null, null, null);

            if (cursor != null) {
                // moveToFirst runs before the count check. On an empty cursor it only returns
                // false, and the getCount guard skips the reads.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    user.setUserName(cursor.getString(2));
                    user.setPassword(cursor.getString(3));
                    user.setFechaVencimiento(cursor.getString(4));
                }
                cursor.close();
            }
            database.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * Looks up this app's own ApplicationInfo by package name and returns its user-visible label.
     */
    public static String getAppName(Context context){

        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pm.getApplicationLabel(appInfo).toString();

    }

    /**
     * Above Lollipop, checks the storage-write, phone-state and internet permissions together; if
     * any is missing, it starts a request with REQUEST_CODE and returns false. The context is cast
     * to Activity for that request, so it must be one. On Lollipop and older it returns true
     * without checking.
     */
    public static boolean checkPermissions(Context context) {
        boolean granted = true;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};
            granted = EasyPermissions.hasPermissions(context, perms);
            if(!granted){
                EasyPermissions.requestPermissions((Activity) context, "Todos los permisos son requeridos para el funcionamiento de esta aplicación!",
                        REQUEST_CODE, perms);
            }
        }

        return granted;

    }


}
