/*
 * Hosts a three-pane screen in which a category header list works as a sliding drawer beside a
 * rows pane and a details pane. onCreate reads the content type, filter and category URL from the
 * intent, fetches the category JSON and picks its first category for the rows fragment. It also
 * builds the list that the headers fragment reads back through getCategoryList. setupFragments
 * hooks the root CustomFrameLayout's focus callbacks, so focus moving between the headers and rows
 * containers opens or closes the drawer by animating all three containers' left margins.
 */
package com.qualefen.max_dev.source.UI.CustomView;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Categories.Category;
import com.qualefen.max_dev.source.Models.Categories.CategoryList;
import com.qualefen.max_dev.source.UI.GlobalViews.DetailsHeaderFragment;
import com.qualefen.max_dev.source.Utils.MyAsyncTaskObject;
import com.qualefen.max_dev.source.Utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomActivity extends Activity {
    /**
     * Fraction of the headers container width that slides off screen when the drawer closes; a 400
     * px wide container moves 360 px left.
     */
    private static final float NAVIGATION_DRAWER_SCALE_FACTOR = 0.9f;

    /**
     * Read and written only through the synchronized toggle and getter; it is set when a toggle
     * animation starts, not when it ends.
     */
    private boolean navigationDrawerOpen;
    private CustomFrameLayout customFrameLayout;
    private CustomHeadersFragment headersFragment = new CustomHeadersFragment();
    /**
     * Replaced through updateCurrentRowsFragment when a header click swaps in a new rows fragment,
     * so toggling acts on the fragment on screen.
     */
    private CustomRowsFragment rowsFragment = new CustomRowsFragment();
    private DetailsHeaderFragment detailsHeaderFragment = new DetailsHeaderFragment();
    /**
     * Created empty in loadFragments and only handed out by getFragments; stays null if loading
     * fails before that point.
     */
    private LinkedHashMap<Long, String> categories;
    private List<Category> categoryList;

    public JSONArray JsonArray = null;
    public JSONObject jsonObject = null;
    private String TypeContent = "";
    private String TypeFilter = "";
    private String URL_CATEGORIES = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom);
        getWindow().setBackgroundDrawableResource (R.drawable.gradient);

        // Each extra is cast to String, so it must have been stored as one; a missing extra gives
        // null. The "Category" extra carries the URL of the category list, not a single category.
        TypeContent =  (String) getIntent().getSerializableExtra("TypeContent");
        TypeFilter =  (String) getIntent().getSerializableExtra("TypeFilter");
        URL_CATEGORIES =  (String) getIntent().getSerializableExtra("Category");
        // loadFragments reads jsonObject, so this request has to finish first. If it fails,
        // jsonObject stays null and no category is preselected.
        getDataCategories(URL_CATEGORIES);
        loadFragments();
        setupFragments();

    }

    /**
     * Runs the request through MyAsyncTaskObject and waits on its result with get(), so jsonObject
     * is set before this returns. Any exception is printed and leaves jsonObject as it was.
     */
    public void getDataCategories(String _url) {
        try {
            MyAsyncTaskObject connection = new MyAsyncTaskObject();
            connection.setContext(getApplicationContext());
            jsonObject = connection.execute(_url).get();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupFragments() {
        // The first child of the content view is the root of activity_custom, so that layout's
        // root must be a CustomFrameLayout or this cast throws.
        customFrameLayout = (CustomFrameLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        setupCustomFrameLayout();

        // These setters run before the transaction commits, so the rows fragment already has its
        // type, filter and category when it is attached.
        rowsFragment.setTypeContent(TypeContent);
        rowsFragment.setCustomActivity(true);
        rowsFragment.setTypeFilter(TypeFilter);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.header_container, headersFragment, "CustomHeadersFragment")
                .replace(R.id.rows_container, rowsFragment, "CustomRowsFragment")
                .replace(R.id.detailsMovie, detailsHeaderFragment, "DetailsHeaderFragment");
        transaction.commit();
    }

    private void setupCustomFrameLayout() {
        customFrameLayout.setOnChildFocusListener(new CustomFrameLayout.OnChildFocusListener() {
            @Override
            public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
                // Offers focus to the headers, then the rows, then the details view; the first
                // that accepts it wins, and views not yet created are skipped.
                if (headersFragment.getView() != null && headersFragment.getView().requestFocus(direction, previouslyFocusedRect)) {
                    return true;
                }
                if (rowsFragment.getView() != null && rowsFragment.getView().requestFocus(direction, previouslyFocusedRect)) {
                    return true;
                }
                return detailsHeaderFragment.getView() != null && detailsHeaderFragment.getView().requestFocus(direction, previouslyFocusedRect);
            }

            @Override
            public void onRequestChildFocus(View child, View focused) {
                // Focus landing in the rows container closes the drawer and focus in the header
                // container opens it; focus in any other child, such as the details pane, leaves
                // the drawer as it is.
                if (child.getId() == R.id.rows_container) {
                    toggleHeadersFragment(false);
                } else if (child.getId() == R.id.header_container) {
                    toggleHeadersFragment(true);
                }
            }
        });
    }

    public synchronized void toggleHeadersFragment(final boolean doOpen) {
        // A request matching the current state is ignored, so repeated focus callbacks do not
        // restart the animation.
        if (doOpen == isNavigationDrawerOpen()) {
            return;
        }

        // Margins are changed on the fragments' parent containers, and all three fragment views
        // must already exist here, or getView() is null.
        final View headersContainer = (View) headersFragment.getView().getParent();
        final View rowsContainer = (View) rowsFragment.getView().getParent();
        final View detailsContainer = (View) detailsHeaderFragment.getView().getParent();

        final float viewDrawerWidth = headersContainer.getWidth()*NAVIGATION_DRAWER_SCALE_FACTOR;

        final int currentHeadersMargin = ((ViewGroup.MarginLayoutParams) headersContainer.getLayoutParams()).leftMargin;
        final int currentRowsMargin = ((ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams()).leftMargin;
        final int currentDetailsMargin = ((ViewGroup.MarginLayoutParams) detailsContainer.getLayoutParams()).leftMargin;

        // Open puts the headers at 0, rows at 300 dp and details at 270 dp; closed shifts all
        // three left by the drawer width. If dpToPx(300) gives 600 px and the container is 400 px
        // wide, closing moves rows from 600 to 240 and details from 540 to 180.
        final int targetHeadersMargin = doOpen ? 0 : (int) (0 - viewDrawerWidth);
        final int targetRowsMargin = doOpen ? Utils.dpToPx(300, this) : (int) (Utils.dpToPx(300, this) - viewDrawerWidth);
        final int targetDetailsMargin = doOpen ? Utils.dpToPx(270, this) : (int) (Utils.dpToPx(270, this) - viewDrawerWidth);

        // Deltas start from the current margins, so a toggle begun from any position still ends
        // exactly on the target.
        final int headersDelta = targetHeadersMargin - currentHeadersMargin;
        final int rowsDelta = targetRowsMargin - currentRowsMargin;
        final int detailsDelta = targetDetailsMargin - currentDetailsMargin;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) headersContainer.getLayoutParams();
                // Each frame sets margin = start + delta × progress and reapplies the params to
                // trigger a relayout; halfway through closing, the rows margin in the example
                // above is 420.
                headerLayoutParams.leftMargin = (int)(currentHeadersMargin + (headersDelta * interpolatedTime));
                headersContainer.setLayoutParams(headerLayoutParams);

                ViewGroup.MarginLayoutParams rowLayoutParams = (ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams();
                rowLayoutParams.leftMargin = (int)(currentRowsMargin + (rowsDelta * interpolatedTime));
                rowsContainer.setLayoutParams(rowLayoutParams);

                ViewGroup.MarginLayoutParams detailsLayoutParams = (ViewGroup.MarginLayoutParams) detailsContainer.getLayoutParams();
                detailsLayoutParams.leftMargin = (int)(currentDetailsMargin + (detailsDelta * interpolatedTime));
                detailsContainer.setLayoutParams(detailsLayoutParams);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The state flips as soon as the animation starts, so a second request in the same
                // direction during the 200 ms run is dropped by the check above.
                navigationDrawerOpen = doOpen;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only after closing is the rows fragment refreshed, once its container has
                // reached its final position.
                if(!doOpen){
                    rowsFragment.refresh();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The same animation is started on the parents of the rows and details containers, and
        // each frame moves all three containers whichever view runs it.
        animation.setDuration(200);
        ((View) rowsContainer.getParent()).startAnimation(animation);
        ((View) detailsContainer.getParent()).startAnimation(animation);
    }

    public synchronized boolean isNavigationDrawerOpen() {
        return navigationDrawerOpen;
    }

    /**
     * Called by CustomHeadersFragment after a header click, so later toggles and focus requests
     * act on the new rows fragment.
     */
    public void updateCurrentRowsFragment(CustomRowsFragment rowsFragment) {
        this.rowsFragment = rowsFragment;
    }

    public void updateCurrentDetailsFragment(DetailsHeaderFragment detailsHeaderFragment) {
        this.detailsHeaderFragment = detailsHeaderFragment;
    }

    /**
     * Takes the first entry of the "Categories" array as the starting category. A null jsonObject
     * or an empty or malformed array is caught and printed, and categories and categoryList then
     * stay null, which is what the headers fragment later reads.
     */
    public void loadFragments() {
        try {
            JsonArray = jsonObject.getJSONArray("Categories");
            JSONObject firstCategory = JsonArray.getJSONObject(0);

            rowsFragment.setCategory(new Category(firstCategory.getLong("cve"), firstCategory.getString("name")));
            categories = new LinkedHashMap<>();
            categoryList = CategoryList.setupCategories(jsonObject);

        } catch (JSONException | NullPointerException e ) {
            e.printStackTrace();
        }
    }

    public String getTypeContent() {
        return TypeContent;
    }

    public String getTypeFilter() {
        return TypeFilter;
    }

    public LinkedHashMap<Long, String> getFragments() {
        return categories;
    }

    /**
     * Source of the header rows in CustomHeadersFragment; null if loadFragments failed.
     */
    public List<Category> getCategoryList() {
        return categoryList;
    }
}
