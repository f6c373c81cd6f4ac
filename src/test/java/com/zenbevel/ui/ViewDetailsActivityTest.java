/*
 * Covers ViewDetailsActivity for works and notices under the teacher, admin and parent logins.
 * work and notice build the extras the list screens send, reading the seeded record from the
 * server data so the screen and the server agree. Each test opens the screen, acts on a button or
 * menu item, and checks the toast, the changed record, the finish and the static shouldRefresh
 * flag. The shared item and seenBy helpers read the server's live JSON, and addPdfViewer must run
 * before a PDF can be opened.
 */
package com.zenbevel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.model.Attachment;
import com.zenbevel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewDetailsActivityTest extends ServerTestBase {

    @Test
    public void pendingWorkFromThePreviousListIsEditableAndUpdatesTheDescription() {
        signIn("teacher");
        // Work 4009 is pending, and from the previous-work list it opens editable with the save
        // button labelled Update.
        ViewDetailsActivity activity = open(work(4009, "PreviousWorkFragment"));
        TextView save = activity.findViewById(R.id.btnSave);
        assertEquals("Homework", activity.getSupportActionBar().getTitle().toString());
        assertTrue(texts(activity.findViewById(R.id.llInfo)).containsAll(Arrays.asList("Word problems", "Mathematics", "Dec 17, 2026")));
        assertTrue(save.isShown() && save.getText().toString().equals("Update") && activity.findViewById(R.id.edtContent).isEnabled());

        ((TextView) activity.findViewById(R.id.edtContent)).setText("Solve the problems on page 43.");
        click(save);
        // The screen finishes only after the server answers, so the record is read after that
        // point.
        waitFor(activity::isFinishing);
        assertEquals("Solve the problems on page 43.", item("Works", 4009).get("Description").getAsString());
        // The doubled space is part of the exact toast text.
        assertEquals("Work description updated  successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // shouldRefresh is static, so the list screens see it after this activity is gone.
        assertTrue(ViewDetailsActivity.shouldRefresh);
    }

    @Test
    public void workFromTheApprovalListIsApprovedOrRejected() {
        signIn("admin");
        // From the approval list, save approves (status 1) and cancel, labelled Reject, rejects
        // (status 2).
        ViewDetailsActivity approve = open(work(4012, "WorkApprovalFragment"));
        assertEquals("Reject", ((TextView) approve.findViewById(R.id.btnCancel)).getText().toString());
        click(approve.findViewById(R.id.btnSave));
        waitFor(approve::isFinishing);
        assertEquals(1, item("Works", 4012).get("ApprovalStatus").getAsInt());
        assertEquals("Work approved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(ViewDetailsActivity.shouldRefresh);

        ViewDetailsActivity reject = open(work(4013, "WorkApprovalFragment"));
        // Opening a new screen resets the static flag to false, which is why it can be asserted
        // again below.
        assertFalse(ViewDetailsActivity.shouldRefresh);
        click(reject.findViewById(R.id.btnCancel));
        waitFor(reject::isFinishing);
        assertEquals(2, item("Works", 4013).get("ApprovalStatus").getAsInt());
        assertEquals("Work rejected successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(ViewDetailsActivity.shouldRefresh);
    }

    @Test
    public void noticeFromTheListIsReadOnlyWithItsAttachmentsAndIsMarkedSeen() {
        signIn("teacher");
        // The attachments come from the seeded notice's own JSON, giving the two thumbnails
        // counted below.
        ViewDetailsActivity activity = open(notice(5012, attachments(item("Notices", 5012).get("Attachments"))));
        assertEquals("Announcements", activity.getSupportActionBar().getTitle().toString());
        TextView content = activity.findViewById(R.id.txtContent);
        assertTrue(content.isShown() && content.getText().toString().equals("Rehearsals for the annual day start this week."));
        assertFalse(activity.findViewById(R.id.edtContent).isShown() || activity.findViewById(R.id.btnSave).isShown()
                || activity.findViewById(R.id.btnCancel).isShown());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.mLinearImage)).getChildCount());
        assertFalse(activity.findViewById(R.id.llInfo).isShown());
        TextView sentTo = activity.findViewById(R.id.txtSendTo);
        assertTrue(sentTo.isShown() && sentTo.getText().toString().equals("Sent to School"));
        // SeenBy holds ids as quoted strings; matching with the quotes keeps 121 from also
        // matching an id such as 1210.
        waitFor(() -> seenBy("Notices", 5012).contains("\"121\""));
    }

    @Test
    public void parentsHomeworkIsMarkedSeenAndOpensSubmitHomework() {
        signIn("parent");
        // With is_work_submitted false, the button reads Submit Homework, trailing space included.
        Intent intent = work(4005, "Homework").putExtra(X + "is_work_submitted", false);
        ViewDetailsActivity activity = open(intent);
        TextView submit = activity.findViewById(R.id.btnSubmitHomework);
        assertTrue(submit.isShown() && submit.getText().toString().equals("Submit Homework "));
        waitFor(() -> seenBy("Works", 4005).contains("\"1001\""));

        click(submit);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitHomeworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4005, next.getIntExtra(X + "WORK_ID", 0));
        assertFalse(next.getBooleanExtra(X + "is_work_submitted", true));
    }

    @Test
    public void workOpenedByIdIsLoadedFromTheServerAndItsTextCopied() {
        signIn("parent");
        // item returns the live record, so this edit changes what the server sends when the screen
        // loads work 4001 by id.
        item("Works", 4001).addProperty("Description", "<p>Solve questions <b>1 to 10</b> of the fractions worksheet.</p>");
        // Only an id and CALL_FROM are given, so every other field must come from the server; the
        // title changes to Work detail once that load finishes.
        ViewDetailsActivity activity = open(new Intent(context(), ViewDetailsActivity.class).putExtra(X + "ID", 4001).putExtra(X + "CALL_FROM", "Work"));
        waitFor(() -> "Work detail".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        assertTrue(texts(activity.findViewById(R.id.llInfo)).containsAll(Arrays.asList("Fractions worksheet", "Mathematics",
                "Rahul Verma", "5-A", "Dec 03, 2026", "Dec 01, 2026")));
        String shown = "Solve questions 1 to 10 of the fractions worksheet.";
        assertEquals(shown, ((TextView) activity.findViewById(R.id.txtContent)).getText().toString().trim());
        assertEquals("Click here to download solution", ((TextView) activity.findViewById(R.id.textDownload)).getText().toString());
        assertEquals("View Submitted Homework ", ((TextView) activity.findViewById(R.id.btnSubmitHomework)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.mLinearImage)).getChildCount());
        waitFor(() -> seenBy("Works", 4001).contains("\"1001\""));

        // The clipboard gets the same plain text as the view, without the HTML tags.
        click(activity.findViewById(R.id.img_copy));
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeOpenedByIdIsLoadedFromTheServerWithItsRecipients() {
        signIn("admin");
        ViewDetailsActivity activity = open(new Intent(context(), ViewDetailsActivity.class).putExtra(X + "ID", 5002).putExtra(X + "CALL_FROM", "Notice"));
        waitFor(() -> "NOTICE".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        assertEquals("Meeting", ((TextView) activity.findViewById(R.id.txtType)).getText().toString());
        // A loaded notice puts its text in edtContent, not txtContent as the list-opened notice
        // does.
        assertEquals("The meeting is on Saturday at 10 AM.", ((TextView) activity.findViewById(R.id.edtContent)).getText().toString());
        assertTrue(texts(activity.findViewById(R.id.llInfo)).containsAll(Arrays.asList("Dec 05, 2026", "Dec 01, 2026")));
        assertTrue(texts(activity.findViewById(android.R.id.content)).containsAll(Arrays.asList("Sent to Classes", "5-A", "5-B")));
    }

    @Test
    public void deleteAfterTheConfirmRemovesTheWorkOrTheNotice() {
        signIn("teacher");
        ViewDetailsActivity work = open(work(4011, "PreviousWorkFragment"));
        // Menu item 1 is delete; after confirming, item returns null because the record was
        // removed.
        confirm(work, 1, "Do you want to delete work ?");
        waitFor(work::isFinishing);
        assertNull(item("Works", 4011));
        assertEquals("Work deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(work).getResultCode());
        assertTrue(ViewDetailsActivity.shouldRefresh);

        ViewDetailsActivity notice = open(notice(5013, new ArrayList<>()));
        confirm(notice, 1, "Do you want to delete notice ?");
        waitFor(notice::isFinishing);
        assertNull(item("Notices", 5013));
        assertEquals("Notice deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
    }

    @Test
    public void commentsItemOpensTheCommentsOrEnablesThemAfterTheConfirm() {
        signIn("teacher");
        ViewDetailsActivity notice = open(notice(5016, new ArrayList<>()));
        // Notice 5016 has comments enabled, so item 2 opens CommentActivity directly and passes
        // the TEACHER_ID extra unchanged as the String "21".
        notice.onOptionsItemSelected(new RoboMenuItem(2));
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PreviousNoticeFragment", next.getStringExtra(X + "CALL_FROM"));
        assertEquals(5016, next.getIntExtra(X + "WORK_ID", 0));
        assertEquals("21", next.getStringExtra(X + "TEACHER_ID"));
        assertFalse(next.getBooleanExtra(X + "is_admin", true));

        ViewDetailsActivity work = open(work(4009, "PreviousWorkFragment"));
        // Work 4009 has comments disabled, so item 2 first asks, then enables them on the server.
        confirm(work, 2, "Are you want to enable comments for this homework ?");
        waitFor(() -> "Comment enable for this homework successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(item("Works", 4009).get("IsCommentEnabled").getAsBoolean());
    }

    @Test
    public void approvedWorkIsReadOnlyAndTheSeenListItemOpensTheWorkOrTheNoticeSeenList() {
        signIn("admin");
        ViewDetailsActivity work = open(work(4005, "PreviousWorkFragment"));
        // Work 4005 is approved, so even from the previous list it is read-only, and its date row
        // is labelled Due Date.
        assertEquals("Due Date", ((TextView) work.findViewById(R.id.txtTimeC)).getText().toString());
        assertTrue(work.findViewById(R.id.txtContent).isShown());
        assertFalse(work.findViewById(R.id.btnSave).isShown() || work.findViewById(R.id.btnCancel).isShown());
        // Menu item 3 opens the seen list matching the item type: WorkSeenActivity for a work,
        // NoticeSeenActivity for a notice.
        work.onOptionsItemSelected(new RoboMenuItem(3));
        Intent next = shadowOf(work).getNextStartedActivity();
        assertEquals(WorkSeenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4005, next.getIntExtra(X + "ID", 0));

        ViewDetailsActivity notice = open(notice(5016, new ArrayList<>()));
        notice.onOptionsItemSelected(new RoboMenuItem(3));
        next = shadowOf(notice).getNextStartedActivity();
        assertEquals(NoticeSeenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5016, next.getIntExtra(X + "ID", 0));
        assertEquals("PreviousNoticeFragment", next.getStringExtra(X + "CALL_FROM"));
    }

    @Test
    public void studyLinkOpensAValidUrlAndTheVideoItsPlayer() {
        signIn("teacher");
        // Both link extras are added on top of the usual work extras; the video id is handed to
        // VideoActivity as it is.
        ViewDetailsActivity activity = open(work(4008, "PreviousWorkFragment")
                .putExtra(AppUtils.EXTRA_LINK_URL, "https://www.example.org/hindi-reading").putExtra(AppUtils.KEY_YOUTUBE_ID, "v42"));
        click(activity.findViewById(R.id.imgStudyLink));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://www.example.org/hindi-reading"), next.getData());
        click(activity.findViewById(R.id.imgYouTube));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v42", next.getStringExtra("con_is_video_id"));
        assertTrue(next.getBooleanExtra(X + "IS_SCHOOL_VIDEO", false));

        // Text that is not a URL only toasts, and no activity is started.
        ViewDetailsActivity invalid = open(work(4008, "PreviousWorkFragment").putExtra(AppUtils.EXTRA_LINK_URL, "hindi reading"));
        click(invalid.findViewById(R.id.imgStudyLink));
        assertEquals("URL is not valid.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invalid).getNextStartedActivity());
    }

    @Test
    public void solutionIsDownloadedIntoTheAppFolderAndOpened() throws Exception {
        signIn("parent");
        // The viewer is added before opening so a PDF intent resolves to an activity.
        addPdfViewer();
        ViewDetailsActivity activity = open(work(4001, "Homework").putExtra(X + "is_solution", true)
                .putExtra(AppUtils.EXTRA_SOLUTION_FILE, "fractions-solution.pdf"));
        TextView link = activity.findViewById(R.id.textDownload);
        assertEquals("Click here to download solution", link.getText().toString());
        click(link);
        waitFor(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must equal the server's file byte for byte.
        assertDownloaded("fractions-solution.pdf");
        assertOpensPdf(activity, "fractions-solution.pdf");
        // After a download the link text changes from download to view.
        assertEquals("Click here to view solution", link.getText().toString());
        // the copy now on the device opens as it is
        click(link);
        assertOpensPdf(activity, "fractions-solution.pdf");
    }

    @Test
    public void attachmentsOpenByTheirType() throws Exception {
        signIn("teacher");
        addPdfViewer();
        // Four attachments typed m4a, pdf, null and jpg make one thumbnail each, in list order; a
        // null type is stored as JSON null.
        ArrayList<Attachment> attachments = attachments(new Gson().toJsonTree(Arrays.asList(file("principal-message.m4a", "m4a"),
                file("holiday-list.pdf", "pdf"), file("notes.txt", null), file("annual-day.jpg", "jpg"))));
        ViewDetailsActivity activity = open(notice(5012, attachments));
        ViewGroup thumbnails = activity.findViewById(R.id.mLinearImage);
        assertEquals(4, thumbnails.getChildCount());
        // Thumbnail i holds an inner view with id i, here 3 for the jpg.
        assertTrue(thumbnails.getChildAt(3).findViewById(3).getWidth() > 0);
        String folder = server.baseUrl() + "NoticeImages/ZB01/";

        click(thumbnails.getChildAt(3).findViewById(3));
        Intent slider = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), slider.getComponent().getClassName());
        // Only image attachments go to the slider, so the jpg at thumbnail 3 is image 0 of a
        // one-item list.
        assertEquals(Arrays.asList(folder + "annual-day.jpg"), slider.getStringArrayListExtra(X + "IMAGES"));
        assertEquals(0, slider.getIntExtra(AppUtils.KEY_POSITION, -1));

        click(thumbnails.getChildAt(0).findViewById(0));
        // Audio first asks the server for the file URL, so the player intent appears only after
        // that reply.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertTrue(server.calls().contains("getFileUrl"));
        assertEquals(Uri.parse(folder + "principal-message.m4a"), audio.getData());
        assertEquals("audio/*", audio.getType());

        // The pdf attachment takes the same download-then-open path as the solution file.
        click(thumbnails.getChildAt(1).findViewById(1));
        waitFor(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertDownloaded("holiday-list.pdf");
        assertOpensPdf(activity, "holiday-list.pdf");
    }

    @Test
    public void failureStatusToastsTheMessageAndChangesNothing() {
        signIn("admin");
        // The second WORK_ID replaces the 4012 set by work, so the server reports that 4999 is
        // missing.
        ViewDetailsActivity activity = open(work(4012, "WorkApprovalFragment").putExtra(X + "WORK_ID", 4999));
        click(activity.findViewById(R.id.btnSave));
        waitFor(() -> "Work not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing() || ViewDetailsActivity.shouldRefresh);
        // Work 4012 keeps approval status 0, the screen stays open and the flag stays false.
        assertEquals(0, item("Works", 4012).get("ApprovalStatus").getAsInt());
    }

    @Test
    public void failedDownloadDeletesThePartialFileAndToastsTheError() {
        signIn("parent");
        ViewDetailsActivity activity = open(work(4001, "Homework").putExtra(X + "is_solution", true)
                .putExtra(AppUtils.EXTRA_SOLUTION_FILE, "missing.pdf"));
        click(activity.findViewById(R.id.textDownload));
        waitFor(() -> "Error in downloading the file, please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // The app folder is created before the download fails, and the partial file is then
        // deleted.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ZenbeVel").isDirectory());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ZenbeVel/missing.pdf").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Extras as PreviousWorkFragment / HomeworkNoticeFragment put them for one seeded work.
    private Intent work(int id, String callFrom) {
        // An id missing from Works makes item return null, and this method then fails on the first
        // get.
        JsonObject work = item("Works", id);
        return new Intent(context(), ViewDetailsActivity.class)
                .putExtra(X + "TYPE", work.get("WorkType").getAsString())
                .putExtra(X + "DATE", "Dec 17, 2026")
                .putExtra(X + "SELECTED_DATE", "Dec 14, 2026")
                .putExtra(AppUtils.EXTRA_TITLE, work.get("Title").getAsString())
                .putExtra(X + "DESCRIPTION", work.get("Description").getAsString())
                .putExtra(X + "SUBJECT", "Mathematics").putExtra(X + "TEACHER", "Rahul Verma").putExtra(X + "CLASS_NAME", "5-A")
                .putExtra(X + "WORK_ID", id)
                .putExtra(X + "APPROVAL_STATUS", work.get("ApprovalStatus").getAsInt())
                .putExtra(X + "CALL_FROM", callFrom)
                .putParcelableArrayListExtra(X + "IMAGES", attachments(work.get("Attachments")))
                .putExtra(X + "enable_comment", work.get("IsCommentEnabled").getAsBoolean())
                .putExtra(X + "is_solution", false)
                .putExtra(X + "TEACHER_ID", "21").putExtra(X + "is_admin", false).putExtra(X + "is_delete", true);
    }

    // Extras as PreviousNoticeFragment puts them for one seeded notice.
    private Intent notice(int id, ArrayList<Attachment> attachments) {
        JsonObject notice = item("Notices", id);
        // APPROVAL_STATUS is a boolean here but an int in work, so the screen reads it by type for
        // each kind of item.
        return new Intent(context(), ViewDetailsActivity.class)
                .putExtra(X + "TYPE", "NOTICE")
                .putExtra(X + "DATE", "Dec 14, 2026").putExtra(X + "SELECTED_DATE", "Dec 10, 2026")
                .putExtra(X + "DESCRIPTION", notice.get("Description").getAsString())
                .putExtra(X + "CALL_FROM", "PreviousNoticeFragment")
                .putParcelableArrayListExtra(X + "IMAGES", attachments)
                .putExtra("extra_entity_for", notice.get("EntityFor").getAsString())
                .putExtra(X + "enable_comment", notice.get("IsCommentEnabled").getAsBoolean())
                .putExtra(X + "is_solution", false).putExtra(X + "is_admin", false)
                .putExtra(X + "TEACHER_ID", "21").putExtra(X + "is_delete", true)
                .putExtra(X + "WORK_ID", id).putExtra(X + "APPROVAL_STATUS", false);
    }

    private static ArrayList<Attachment> attachments(JsonElement json) {
        // A TypeToken keeps the element type Attachment, which a raw ArrayList class would lose.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Attachment>>() { }.getType());
    }

    private static JsonObject file(String name, String type) {
        JsonObject file = new JsonObject();
        file.addProperty("FileName", name);
        file.addProperty("FileType", type);
        return file;
    }

    /**
     * A linear scan of the named array; it returns the live object, or null when no record has
     * that id.
     */
    private JsonObject item(String array, int id) {
        for (JsonElement element : server.data().getAsJsonArray(array)) {
            if (element.getAsJsonObject().get("Id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private String seenBy(String array, int id) {
        // String.valueOf gives the JSON text of SeenBy, or "null" when the record has no SeenBy
        // property.
        return String.valueOf(item(array, id).get("SeenBy"));
    }

    private ViewDetailsActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so the screen is fully bound
        // on return.
        return Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();
    }

    private static void confirm(ViewDetailsActivity activity, int menuItem, String message) {
        // The menu item is selected directly; the dialog's message is checked before the positive
        // button confirms.
        activity.onOptionsItemSelected(new RoboMenuItem(menuItem));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    // A PDF viewer, so the screen finds an application to show the file. FileProvider keeps the roots it
    // resolved in a static cache, and each test has its own external storage directory.
    private void addPdfViewer() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowPackageManager packageManager = shadowOf(context().getPackageManager());
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfViewer");
        // addActivityIfNotPresent keeps repeated calls from adding the viewer twice; the filter
        // for ACTION_VIEW on application/pdf is what makes the intent resolve.
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    /**
     * Compares all bytes of the server file with the one saved in the ZenbeVel folder of external
     * storage.
     */
    private static void assertDownloaded(String name) throws Exception {
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files", name)),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "ZenbeVel/" + name).toPath()));
    }

    private static void assertOpensPdf(ViewDetailsActivity activity, String name) {
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The "zenbevel" segment is the provider root for the external app folder, unlike the
        // files root used by the preview.
        assertEquals(Uri.parse("content://com.zenbevel.provider/zenbevel/" + name), viewer.getData());
        // Without the read grant the viewer could not open the content URI.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
