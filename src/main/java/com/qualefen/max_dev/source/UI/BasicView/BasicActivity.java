/*
 * Shows a fullscreen screen with the activity_basic layout on a gradient background. It hands the
 * "TypeContent" and "TypeFilter" extras to a CustomRowsFragment, then places that fragment and a
 * DetailsHeaderFragment in their containers in one transaction. updateCurrentDetailsFragment only
 * swaps the header instance this activity holds.
 */
package com.qualefen.max_dev.source.UI.BasicView;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.UI.CustomView.CustomRowsFragment;
import com.qualefen.max_dev.source.UI.GlobalViews.DetailsHeaderFragment;

/**
 * Uncategorized list: the rows of a CustomRowsFragment (not custom) under the details header.
 */
public class BasicActivity extends Activity {

    /**
     * Both fragments are created with the activity, so the setters in onCreate run before the rows
     * fragment is attached.
     */
    private CustomRowsFragment rowsFragment = new CustomRowsFragment();
    private DetailsHeaderFragment detailsHeaderFragment = new DetailsHeaderFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_basic);
        getWindow().setBackgroundDrawableResource(R.drawable.gradient);

        // A missing extra gives null; an extra that is not a String throws ClassCastException at
        // this cast.
        rowsFragment.setTypeContent((String) getIntent().getSerializableExtra("TypeContent"));
        rowsFragment.setTypeFilter((String) getIntent().getSerializableExtra("TypeFilter"));

        // Both replacements go in a single commit, so the rows and the header are attached
        // together.
        getFragmentManager().beginTransaction()
                .replace(R.id.rows_basic_container, rowsFragment, "CustomRowsFragment")
                .replace(R.id.detailsBasicActivity, detailsHeaderFragment, "DetailsHeaderFragment")
                .commit();
    }

    /**
     * Only replaces the field; the fragment already committed to the layout stays where it is.
     */
    public void updateCurrentDetailsFragment(DetailsHeaderFragment detailsHeaderFragment) {
        this.detailsHeaderFragment = detailsHeaderFragment;
    }
}
