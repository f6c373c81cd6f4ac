/*
 * Binds each element of a Gson JsonArray, read as a JsonObject, to a row of four texts, reading
 * the fields by key at bind time. The adapter keeps the array it was given, so the row count is
 * results.size() at the moment the RecyclerView asks.
 */
package com.zenbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbevel.R;

/**
 * Test results, one row each: student, test, date and marks obtained out of the maximum.
 */
public class TestResultAdapter extends RecyclerView.Adapter<TestResultAdapter.ViewHolder> {

    private final JsonArray results;

    public TestResultAdapter(JsonArray results) {
        this.results = results;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_test_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JsonObject result = results.get(position).getAsJsonObject();
        holder.txtStudentName.setText(text(result, "StudentName"));
        holder.txtTestName.setText(text(result, "TestName"));
        holder.txtTestDate.setText(text(result, "TestDate"));
        // For example, MarksObtained 42 and MaxMarks 50 give "42/50"; a missing MaxMarks gives
        // "42/".
        holder.txtMarks.setText(text(result, "MarksObtained") + "/" + text(result, "MaxMarks"));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * @return the text under key, "" when it is missing or null
     */
    private static String text(JsonObject object, String key) {
        // has() alone is not enough, because a key present with a JSON null cannot be read with
        // getAsString, so isJsonNull is checked as well. A numeric value such as 42 comes back as
        // "42".
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtStudentName;
        final TextView txtTestName;
        final TextView txtTestDate;
        final TextView txtMarks;

        ViewHolder(View view) {
            super(view);
            txtStudentName = view.findViewById(R.id.txtStudentName);
            txtTestName = view.findViewById(R.id.txtTestName);
            txtTestDate = view.findViewById(R.id.txtTestDate);
            txtMarks = view.findViewById(R.id.txtMarks);
        }
    }
}
