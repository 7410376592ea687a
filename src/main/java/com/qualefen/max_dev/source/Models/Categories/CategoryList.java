package com.qualefen.max_dev.source.Models.Categories;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryList {

    /**
     * Builds the categories from the "Categories" array of {cve,name}. A bad element is skipped; a
     * missing array gives an empty list.
     */
    public static List<Category> setupCategories(JSONObject data) {
        List<Category> list = new ArrayList<>();
        try {
            JSONArray jsonArray = data.getJSONArray("Categories");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(new Category(jsonObject.getLong("cve"), jsonObject.getString("name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
