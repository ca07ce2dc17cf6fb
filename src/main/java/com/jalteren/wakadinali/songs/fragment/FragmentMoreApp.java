/*
 * Shows a vertical list of promoted apps built from a JSON array saved in preferences. Parsing
 * runs only while the list is empty, so entries survive view recreation, and each new view gets an
 * adapter over the same list.
 */
package com.jalteren.wakadinali.songs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteren.wakadinali.songs.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MoreAdapter;
import app.model.PromoApp;
import app.music.PrefsHelper;

import constants.AppStrings;
import constants.Keys;
import constants.PreferenceKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMoreApp extends Fragment implements AppStrings {
    /**
     * Lives with the fragment rather than the view, so a recreated view reuses the parsed entries.
     */
    private List<PromoApp> promoApps = new ArrayList<>();
    private RecyclerView recyclerView;
    private MoreAdapter adapter;

    private void loadPromoApps() {
        // Reads the stored JSON text, or an empty string if nothing has been saved.
        String moreData = new PrefsHelper(requireActivity()).getString(PreferenceKeys.moreDataKey, "");
        try {
            // If the text is not a valid JSON array, the exception is printed and the list stays
            // empty.
            JSONArray moreArray = new JSONArray(moreData);
            for (int i = 0; i < moreArray.length(); i++) {
                // Each entry needs title, link and image keys; a missing one throws, which stops
                // the loop but keeps the entries already added.
                JSONObject savedObject = moreArray.getJSONObject(i);
                PromoApp more = new PromoApp();
                more.setTitle(savedObject.getString(Keys.titleKey));
                // The link field is stored as the package name.
                more.setPackageName(savedObject.getString(Keys.linkKey));
                more.setImage(savedObject.getString(Keys.imageKey));
                promoApps.add(more);
            }
            adapter = new MoreAdapter(requireActivity(), promoApps);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_songs, container, false);
        recyclerView = rootView.findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Parsing happens only while the list is empty, which keeps entries from being added
        // twice.
        if (promoApps.isEmpty()) {
            loadPromoApps();
        }
        // This replaces the adapter that loadPromoApps set, using the same list.
        adapter = new MoreAdapter(requireActivity(), promoApps);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
