/*
 * Declares four view fields annotated for ButterKnife binding to the ids the notice list also
 * uses. It has no methods of its own, so the fields stay null unless ButterKnife.bind is called on
 * an instance.
 */
package com.zenbevel.Fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.R;

public class PreviousCommunicationFragment extends Fragment {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.image_no_record)
    ImageView mImgHW;
}
