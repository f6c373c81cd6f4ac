/*
 * Exercises the comments screen, opened for an item id and a CALL_FROM source, against the server.
 * It covers loading comments with nested replies, posting, deleting a comment or a reply behind a
 * confirm dialog, starting the reply screen for edits and replies, and refreshing by swipe.
 * Assertions read both the rendered rows and the server's Comments data. Tests also edit that data
 * directly to stand for changes made by other users. The screen loads twice on open, so tests that
 * count rows call settle first, while the others wait on text conditions.
 */
package com.zenbevel.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbevel.R;
import com.zenbevel.ServerTestBase;
import com.zenbevel.api.ApiClient;
import com.zenbevel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends ServerTestBase {

    @Test
    public void commentsAreLoadedWithTheirReplies() {
        signIn("teacher");
        CommentActivity activity = open("PreviousWorkFragment", 4005);
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> texts(list).containsAll(Arrays.asList("Meera Sharma", "Aarav found question 4 confusing.", "Dec 10, 2026  06:15PM",
                "Rahul Verma", "We will go over it in class tomorrow.", "Nikhil Patel", "Yes, Friday is fine.")));
        assertEquals("Comments", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // For a teacher the public checkbox stays hidden; the parent test shows it visible.
        assertFalse(activity.findViewById(R.id.chkIsPublic).isShown());

        // An item with no comments shows the no-record view with its message instead of rows.
        CommentActivity none = open("PreviousNoticeFragment", 5001);
        waitFor(() -> none.findViewById(R.id.relative_no_record).isShown());
        assertTrue(texts(none.findViewById(R.id.relative_no_record)).contains("Comments not found."));
    }

    @Test
    public void parentPostsAPrivateCommentAndAnEmptyOneSendsNothing() throws Exception {
        signIn("parent");
        CommentActivity activity = open("Homework", 4005);
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        settle();
        // Item 4005 holds one comment before posting; settle ensures the second open-time load
        // cannot replace the list after this count.
        assertEquals(1, list.getAdapter().getItemCount());

        click(activity.findViewById(R.id.imgAddComment));
        // An empty box only toasts: the addComment call is never recorded.
        assertEquals("Please enter the comment.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("addComment"));

        View isPublic = activity.findViewById(R.id.chkIsPublic);
        assertTrue(isPublic.isShown());
        // Each load ticks the box, so after settle this click unticks it, which is why the stored
        // comment ends with IsPublic false.
        click(isPublic);
        EditText text = activity.findViewById(R.id.edtAddComment);
        text.setText("Can we get extra practice sheets?");
        click(activity.findViewById(R.id.imgAddComment));
        // The row count reaches two and the input clears only after the server accepted the post.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && text.getText().length() == 0);
        JsonArray comments = server.data().getAsJsonArray("Comments");
        JsonObject added = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("Can we get extra practice sheets?", added.get("Comment").getAsString());
        assertEquals(4005, added.get("ItemId").getAsInt());
        // The Homework source is stored as CommentOn work, and AuthorId is recorded as the string
        // 601 for the signed-in parent.
        assertEquals("work", added.get("CommentOn").getAsString());
        assertEquals("601", added.get("AuthorId").getAsString());
        assertFalse(added.get("IsPublic").getAsBoolean());
    }

    @Test
    public void aCommentAndAReplyAreDeletedAfterTheConfirm() {
        signIn("teacher");
        CommentActivity activity = open("PreviousNoticeFragment", 5020);
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> texts(list).contains("Yes, the first two rows are kept for them."));

        // Position 1 is comment 7005, and its only reply is deleted first; the wait checks both
        // the server's Replies array and the rendered text, since either could lag the toast.
        click(row(list, 1).findViewById(R.id.textDeleteCommentRep));
        confirm();
        waitFor(() -> comment(7005).getAsJsonArray("Replies").size() == 0 && !texts(list).contains("Yes, the first two rows are kept for them."));
        assertEquals("Comment deleted successfully.", ShadowToast.getTextOfLatestToast());

        click(row(list, 0).findViewById(R.id.textDeleteComment));
        confirm();
        // Deleting top-level comment 7004 at position 0 removes it from the data and leaves one
        // row.
        waitFor(() -> comment(7004) == null && list.getAdapter().getItemCount() == 1);
        assertEquals("Comment deleted successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editAndReplyOpenTheReplyScreenWithTheirExtras() {
        signIn("teacher");
        CommentActivity activity = open("PreviousWorkFragment", 4005);
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> texts(list).contains("We will go over it in class tomorrow."));
        View row = row(list, 0);

        click(row.findViewById(R.id.textUpdateComment));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), edit.getComponent().getClassName());
        // comment_from is false for an edit and true for a reply; the edit carries author name,
        // text, full picture URL, the source mapped to work, dbcon and the comment id as a string.
        assertFalse(edit.getBooleanExtra(X + "comment_from", true));
        assertEquals("Meera Sharma", edit.getStringExtra(X + "name"));
        assertEquals("Aarav found question 4 confusing.", edit.getStringExtra(X + "comment_name"));
        assertEquals(server.baseUrl() + "Pics/ZB01/parent.png", edit.getStringExtra(AppUtils.PROFILE_IMG));
        assertEquals("work", edit.getStringExtra(X + "CALL_FROM"));
        assertEquals("ZenbeVelDemo", edit.getStringExtra(X + "dbcon"));
        assertEquals("7001", edit.getStringExtra(X + "ID"));

        click(row.findViewById(R.id.textReplyComment));
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertTrue(reply.getBooleanExtra(X + "comment_from", false));
        assertEquals("7001", reply.getStringExtra(X + "ID"));
        assertEquals("21", reply.getStringExtra(X + "TEACHER_ID"));
        assertFalse(reply.getBooleanExtra(X + "is_admin", true));

        // Editing a reply uses the first child of layoutReplies; it passes the bare picture name
        // and sets is_subcomment.
        click(((ViewGroup) row.findViewById(R.id.layoutReplies)).getChildAt(0).findViewById(R.id.textEditCommentRep));
        Intent editReply = shadowOf(activity).getNextStartedActivity();
        assertEquals("Rahul Verma", editReply.getStringExtra(X + "name"));
        assertEquals("We will go over it in class tomorrow.", editReply.getStringExtra(X + "comment_name"));
        assertEquals("teacher.png", editReply.getStringExtra(AppUtils.PROFILE_IMG));
        assertEquals("7501", editReply.getStringExtra(X + "ID"));
        assertTrue(editReply.getBooleanExtra(X + "is_subcomment", false));
    }

    @Test
    public void swipeToRefreshReloadsTheComments() throws Exception {
        signIn("teacher");
        CommentActivity activity = open("PreviousNoticeFragment", 5016);
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Copies comment 7003 under a new id and text to stand for a comment added by someone else
        // after the first load.
        JsonObject another = comment(7003).deepCopy();
        another.addProperty("Id", 7010);
        another.addProperty("Comment", "See you there.");
        server.data().getAsJsonArray("Comments").add(another);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        // The refresh listener is read from the private mListener field by reflection and called
        // as a swipe would; setRefreshing(true) first sets the spinner state a real swipe sets,
        // and the wait requires the screen to turn it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> texts(list).contains("See you there.") && !swipe.isRefreshing());
    }

    /**
     * Always opens as a non-admin with teacher id 21; only the source and item id vary.
     */
    private CommentActivity open(String callFrom, int id) {
        Intent intent = new Intent(context(), CommentActivity.class).putExtra(X + "CALL_FROM", callFrom)
                .putExtra(X + "WORK_ID", id).putExtra(X + "TEACHER_ID", "21").putExtra(X + "is_admin", false);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    /**
     * Finds a comment in the server's data by Id; returns null once it is deleted, which the
     * delete test waits for.
     */
    private JsonObject comment(int id) {
        for (JsonElement element : server.data().getAsJsonArray("Comments")) {
            if (element.getAsJsonObject().get("Id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not laid out, which makes this
     * throw, so callers wait for the list first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Checks the exact confirm text before pressing the positive button, so a delete that
        // skips this dialog fails here.
        assertEquals("Do you want to delete comment ?", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    // The screen loads the comments twice on open (onCreate and onResume), and each load ticks the public box
    // again: this waits until every call sent has delivered its reply.
    private void settle() throws Exception {
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // Reaches the OkHttp dispatcher behind ApiClient's private retrofit field, so the wait can
        // also require that no call is still running.
        Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) retrofit.get(ApiClient.getInstance(context()))).callFactory()).dispatcher();
        // Two recorded calls only prove the server saw both requests; a zero running count,
        // followed by idling the main looper, delivers both replies to the screen before the
        // caller asserts.
        waitFor(() -> server.calls().size() == 2 && dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
