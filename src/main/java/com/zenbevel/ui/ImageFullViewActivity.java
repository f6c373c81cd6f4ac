/*
 * Shows one image full screen: Glide loads the string stored in the intent extras under
 * AppUtils.IMAGE_URL into the imgFullView ImageView. The toolbar, if the layout has one, shows an
 * Up arrow that closes the screen.
 */
package com.zenbevel.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.zenbevel.R;
import com.zenbevel.utils.AppUtils;

public class ImageFullViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_view);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Image");
            toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        ImageView view = findViewById(R.id.imgFullView);

        // Without extras nothing is loaded, and the ImageView stays empty.
        if (getIntent().getExtras() != null) {
            String imageurl = getIntent().getExtras().getString(AppUtils.IMAGE_URL);
            getIntent().getExtras().containsKey(AppUtils.IMAGE_URL);

            Glide.with(this).load(getIntent().getExtras().getString(AppUtils.IMAGE_URL)).into(view);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true displays the options menu even though no items are inflated here.
        super.onCreateOptionsMenu(menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes this activity, and the event still passes to the superclass afterward.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
