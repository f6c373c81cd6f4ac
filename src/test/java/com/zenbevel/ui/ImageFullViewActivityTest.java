/*
 * Opens ImageFullViewActivity with a URL served by the test server, then checks that the image
 * view ends up with a drawable and that the bar is titled "Image".
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.widget.ImageView;

import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ImageFullViewActivityTest extends ServerTestBase {

    @Test
    public void theImageAtTheGivenUrlIsLoadedIntoTheView() {
        signIn("teacher");
        Intent intent = new Intent(context(), ImageFullViewActivity.class)
                .putExtra(AppUtils.PHOTO, server.baseUrl() + "NoticeImages/ZB01/annual-day.jpg");
        ImageFullViewActivity activity = Robolectric.buildActivity(ImageFullViewActivity.class, intent).setup().get();
        ImageView view = activity.findViewById(R.id.imgFullView);
        waitFor(() -> view.getDrawable() != null);
        assertEquals("Image", activity.getSupportActionBar().getTitle().toString());
    }
}
