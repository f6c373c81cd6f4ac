package com.zenbevel.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore whenever the list is scrolled with its last row in view.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int page = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int totalItemsCount = layoutManager.getItemCount();
        if (totalItemsCount > 0 && layoutManager.findLastVisibleItemPosition() == totalItemsCount - 1) {
            page++;
            onLoadMore(page, totalItemsCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
