/*
 * Drives PreviewActivity from one fully populated Intent and checks both the screen it builds and
 * the intents its tiles start. The test signs in, copies a PDF into the app's files directory, and
 * passes the title, dates, an HTML description, the subject, the class, two image URIs under the
 * server's base URL and the PDF path as extras. It then reads the rendered text and the tile row.
 * Finally it taps the second image tile and the PDF tile, and inspects the started intents in that
 * order.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviewActivityTest extends ServerTestBase {

    @Test
    public void previewIsBuiltFromTheExtrasAndItsTilesOpenTheImageOrThePdf() throws Exception {
        signIn("teacher");
        // FileProvider keeps the roots it resolved in a static cache, and each test has its own files directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File pdf = new File(context().getFilesDir(), "worksheet.pdf");
        // Files.copy without REPLACE_EXISTING throws if the target exists, so this relies on the
        // fresh per-test files directory.
        Files.copy(Paths.get("stubs/server/files/worksheet.pdf"), pdf.toPath());
        Uri first = Uri.parse(server.baseUrl() + "WorkImages/ZB01/worksheet.jpg");
        Uri second = Uri.parse(server.baseUrl() + "NoticeImages/ZB01/annual-day.jpg");
        // Fourteen extras are attached, in roughly this order: CALL_FROM "Work", the title, two
        // dates, an HTML description, the subject, the teacher, the class, the two image URIs and
        // the PDF path.
        Intent intent = new Intent(context(), PreviewActivity.class).putExtra(X + "CALL_FROM", "Work")
                .putExtra(AppUtils.TITLE, "Fractions worksheet").putExtra(X + "DATE", "Dec 17, 2026")
                .putExtra(X + "DESCRIPTION", "<p>Solve <b>all</b> questions.</p>").putExtra(X + "SELECTED_DATE", "Dec 14, 2026")
                .putExtra(X + "SUBJECT", "Mathematics").putExtra(X + "TEACHER", "Rahul Verma").putExtra(X + "CLASS_NAME", "5-A")
                .putParcelableArrayListExtra(X + "IMAGES", new ArrayList<>(Arrays.asList(first, second)))
                .putExtra(AppUtils.PDF, pdf.getPath());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals("Preview", activity.getSupportActionBar().getTitle().toString());
        assertTrue(texts(activity.findViewById(android.R.id.content)).containsAll(Arrays.asList("Fractions worksheet", "Dec 17, 2026",
                "Dec 14, 2026", "Mathematics", "Rahul Verma", "5-A")));
        // The description extra carries HTML tags, and only its plain text may reach the view;
        // trim drops whitespace that the rendering leaves around it.
        assertEquals("Solve all questions.", texts(activity.findViewById(R.id.txtContent)).get(0).trim());
        // isShown is false when either the view or any parent is hidden, so this passes whichever
        // one the activity hides.
        assertFalse(activity.findViewById(R.id.tvFromDate).isShown());
        ViewGroup tiles = activity.findViewById(R.id.mLinearImage);
        // Two image URIs plus one PDF give three tiles, in extra order: index 1 is the second
        // image and index 2 is the PDF.
        assertEquals(3, tiles.getChildCount());
        // Each image tile's inner view carries its position as its id, so child 1 holds view id 1;
        // a positive width shows it was laid out and can take the click.
        assertTrue(tiles.getChildAt(1).findViewById(1).getWidth() > 0);

        click(tiles.getChildAt(1).findViewById(1));
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFullViewActivity.class.getName(), image.getComponent().getClassName());
        // The tapped tile must hand on its own URI, the second one, not the first in the list.
        assertEquals(second.toString(), image.getStringExtra(AppUtils.IMAGE_URL));

        click(tiles.getChildAt(2).findViewById(R.id.imageviewMain));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The path segment "files" is the provider root for the files directory, followed by the
        // copied file's name.
        assertEquals(Uri.parse("content://com.zenbevel.provider/files/worksheet.pdf"), viewer.getData());
    }
}
