/*
 * Shows test results passed in the fragment's arguments as JSON array text. onCreateView inflates
 * the layout and parses the text into a JsonArray. It gives the array to TestResultAdapter in a
 * vertical list and reveals a no-results message when the array has no elements.
 */
package com.zenbevel.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zenbevel.R;
import com.zenbevel.adapter.TestResultAdapter;
import com.zenbevel.utils.AppUtils;

/**
 * Lists the test results handed in as JSON array text under AppUtils.RESULTS.
 */
public class TestSubjectDetailFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_subject_detail, container, false);
        // requireArguments throws if the fragment was created without an arguments bundle.
        String text = requireArguments().getString(AppUtils.RESULTS);
        // Null or empty text yields an empty array without calling Gson, so the list shows nothing
        // and the message appears.
        JsonArray results = TextUtils.isEmpty(text) ? new JsonArray() : new Gson().fromJson(text, JsonArray.class);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerTestResults);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new TestResultAdapter(results));
        // The view is inflated fresh each time, so the message only needs turning on here;
        // otherwise it keeps the layout's visibility.
        if (results.size() == 0) {
            view.findViewById(R.id.txtNoResults).setVisibility(View.VISIBLE);
        }
        return view;
    }
}
