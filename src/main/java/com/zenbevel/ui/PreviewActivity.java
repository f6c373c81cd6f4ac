/*
 * Shows a read-only preview of an item built entirely from intent extras. populateNotice fills the
 * title, dates, HTML content with tappable links, subject, teacher, class and audience, hiding
 * each optional row whose extra is empty. Image Uris become thumbnails in one container, and
 * tapping a thumbnail opens the full-view screen. A PDF path adds one more tile to the same
 * container, and tapping it opens the file in an external viewer through a FileProvider content
 * Uri.
 */
package com.zenbevel.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenbevel.R;
import com.zenbevel.utils.AppUtils;

import core.base.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.txtdetailsphoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.mLinearImage)
    LinearLayout mLinearImage;
    @BindView(R.id.txtTimeC)
    TextView mTxtlblTime;
    @BindView(R.id.txtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.txtTime)
    TextView mTxtTime;
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.txtSendLayout)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.tvFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txtNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.txtType)
    TextView mTxtType;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");
        }
        // Without extras, nothing is filled in and the layout keeps its default content.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String from;

            from = bundle.getString("ZenbeVel.intent.extra.CALL_FROM");
            from.equalsIgnoreCase("Work");
            populateNotice(bundle);

        }


    }

    private void populateNotice(Bundle result) {

        // The title label and value show only when the extra exists and is not empty; otherwise
        // both are hidden.
        if (result.containsKey(AppUtils.TITLE) && !TextUtils.isEmpty(result.getString(AppUtils.TITLE))) {
            mTxtTitleDetail.setText(result.getString(AppUtils.TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }

        // When no date is given, the label is hidden together with the value.
        if (result.containsKey("ZenbeVel.intent.extra.DATE") && !TextUtils.isEmpty(result.getString("ZenbeVel.intent.extra.DATE"))) {
            mTxtTime.setText(result.getString("ZenbeVel.intent.extra.DATE"));
        } else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }

        if (result.containsKey("ZenbeVel.intent.extra.FROM_DATE") && !TextUtils.isEmpty(result.getString("ZenbeVel.intent.extra.FROM_DATE"))) {
            mTxtFromDate.setText(result.getString("ZenbeVel.intent.extra.FROM_DATE"));
        } else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }

        // The description is read as HTML; LinkMovementMethod makes the links in it tappable.
        mTxtContent.setText(Html.fromHtml(result.getString("ZenbeVel.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCreatedDate.setText(result.getString("ZenbeVel.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(result.getString("ZenbeVel.intent.extra.SUBJECT"));
        mTxtTeacher.setText(result.getString("ZenbeVel.intent.extra.TEACHER"));
        mTxtClass.setText(result.getString("ZenbeVel.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(result.getString("extra_entity_for"));

        // The image list may be absent, in which case addImageViews adds nothing.
        addImageViews(result.getParcelableArrayList("ZenbeVel.intent.extra.IMAGES"));
        if (result.containsKey(AppUtils.PDF) && !TextUtils.isEmpty(result.getString(AppUtils.PDF))) {
            addPdfAttachment(result.getString(AppUtils.PDF));
        }
    }

    private void addImageViews(final ArrayList<Uri> imgItems) {
        LayoutInflater inflater;
        // Clearing first means a repeat call does not stack duplicate thumbnails.
        mLinearImage.removeAllViews();
        final ArrayList<String> imagesPathList = new ArrayList<>();
        if (imgItems != null && imgItems.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            // Thumbnail ids run 0, 1, 2 in list order.
            int id = 0;
            for (int i = 0; i < imgItems.size(); i++) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.image_view_home_work, null);
                final ImageView icon = layout.findViewById(R.id.imageviewMain);
                View btnCross = layout.findViewById(R.id.btnCross);
                btnCross.setVisibility(View.GONE);

                icon.setId(id++);
                // The placeholder stays visible until Glide finishes loading the Uri.
                icon.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                Glide.with(this).load(imgItems.get(i)).into(icon);
                // Copies the index into a final variable so the click listener sees this item's
                // position.
                final int finalI = i;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String.valueOf(imgItems.get(finalI));
                        // The image is handed to the full-view screen as the Uri's string form.
                        startActivity(new Intent(PreviewActivity.this, ImageFullViewActivity.class)
                                .putExtra(AppUtils.PHOTO, String.valueOf(imgItems.get(finalI))));
                    }
                });


                mLinearImage.addView(layout);
            }
        }

    }

    /**
     * The PDF tile is added after any image thumbnails, to the same container.
     */
    private void addPdfAttachment(final String path) {
        LayoutInflater inflater;
        ArrayList<String> imagesPathList = new ArrayList<>();

        txtDetailsPhoto.setVisibility(View.VISIBLE);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.image_view_home_work, null);
        final ImageView icon = layout.findViewById(R.id.imageviewMain);
        View btnCross = layout.findViewById(R.id.btnCross);
        btnCross.setVisibility(View.GONE);

        icon.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));


        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new File(path);
                    // If the file no longer exists, tapping the tile does nothing.
                    if (file.exists()) {
                        // The content Uri uses the authority made of the package name plus
                        // ".provider".
                        Uri path = FileProvider.getUriForFile(PreviewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Grants read access so the external viewer can open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(path, "application/pdf");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(PreviewActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mLinearImage.addView(layout);
    }
}
