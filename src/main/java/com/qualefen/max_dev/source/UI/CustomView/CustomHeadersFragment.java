/*
 * Shows the activity's categories as leanback header rows and, on a header click, swaps a rows
 * fragment for that category into the rows container. The list is read from
 * CustomActivity.getCategoryList once the activity is created, so the activity must have loaded it
 * by then. The click handler copies the activity's type and filter into the new fragment and
 * reports it back through updateCurrentRowsFragment.
 */
package com.qualefen.max_dev.source.UI.CustomView;

import android.os.Bundle;
import androidx.leanback.app.HeadersFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import com.qualefen.max_dev.R;
import com.qualefen.max_dev.source.Models.Categories.Category;

import java.util.List;

public class CustomHeadersFragment extends HeadersFragment {
    private ArrayObjectAdapter adapter;
    public String selected = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setHeaderAdapter();
        setupEventListeners();
    }

    private void setupEventListeners() {
        setOnHeaderClickedListener(new ItemViewClickedListener());
    }

    private void setHeaderAdapter() {
        try {
            adapter = new ArrayObjectAdapter();
            // A null list throws inside the try; the exception is printed and no adapter is set,
            // so no headers appear.
            List<Category> categories = ((CustomActivity)getActivity()).getCategoryList();

            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                // Each row gets an empty item adapter because only its header is shown, and the
                // header id is the category id so a click can rebuild the Category.
                adapter.add(i, new ListRow(new HeaderItem(category.getId(), category.getName()), new ArrayObjectAdapter()));
            }
            setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final class ItemViewClickedListener implements OnHeaderClickedListener {
        @Override
        public void onHeaderClicked(RowHeaderPresenter.ViewHolder itemViewHolder, Row row) {
            // Row.getId() falls back to the header item's id, so this is the category id set in
            // setHeaderAdapter.
            Category category = new Category(row.getId(), row.getHeaderItem().getName());
            CustomRowsFragment rowsFragment = new CustomRowsFragment();
            rowsFragment.setCategory(category);
            rowsFragment.setTypeContent(((CustomActivity) getActivity()).getTypeContent());
            rowsFragment.setTypeFilter(((CustomActivity) getActivity()).getTypeFilter());
            rowsFragment.setCustomActivity(true);

            // The new fragment takes over the rows container, and the activity is told so that its
            // drawer animation targets this fragment.
            getFragmentManager().beginTransaction().replace(R.id.rows_container, rowsFragment).commit();
            ((CustomActivity) getActivity()).updateCurrentRowsFragment(rowsFragment);
        }
    }
}
