/*
 * Shows comments with their author, text, date and photo, and below each one its replies, built as
 * child rows from the JSON array text in the comment's Reply field. Replies are rebuilt on every
 * bind, and every click reaches one listener. Deleting a comment goes to onItemClick; editing or
 * replying to a comment and editing or deleting a reply go to onReplyItemClick, where a non-null
 * replyObject marks a reply action. clearItems and addItems do not notify, so the caller refreshes
 * the list.
 */
package com.zenbevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbevel.R;
import com.zenbevel.model.Comment;
import com.zenbevel.ui.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Comments on a work or notice, each with its replies (the comment's Reply array) below it.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /**
     * onItemClick: textDeleteComment. onReplyItemClick: textUpdateComment and textReplyComment
     * (replyObject null, rootView the comment row) and a reply's textEditCommentRep and
     * textDeleteCommentRep (rootView the reply row, replyObject the reply).
     */
    public interface CommentActionListener {
        void onItemClick(View view, Comment comment, int position);

        void onReplyItemClick(View view, Comment comment, int position, View rootView, String subUserName,
                              String photoPath, JsonObject replyObject);
    }

    private final Context context;
    private final CommentActionListener listener;
    private final ArrayList<Comment> items = new ArrayList<>();

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(ArrayList<Comment> list) {
        items.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given at construction rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Comment comment = items.get(position);
        holder.txtName.setText(comment.getUserDetails().getName());
        holder.txtComment.setText(comment.getComment());
        holder.txtDate.setText(comment.getDate());
        // The placeholder shows while the photo loads.
        Glide.with(context).load(comment.getUserDetails().getPhotoPath(context))
                .placeholder(R.drawable.person_image_empty).into(holder.imgUser);
        // Holders are reused, so the replies of the comment shown before must be removed first, or
        // they would pile up under this one.
        holder.layoutReplies.removeAllViews();
        // Reply is parsed again on each bind, and each element must be a JSON object, since
        // addReply calls getAsJsonObject on it.
        for (JsonElement reply : new Gson().fromJson(comment.getReply(), JsonArray.class)) {
            addReply(holder, comment, reply.getAsJsonObject());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void addReply(final ViewHolder holder, final Comment comment, final JsonObject reply) {
        final View row = LayoutInflater.from(context).inflate(R.layout.row_comment_reply, holder.layoutReplies, false);
        String name = "";
        String photoPath = "";
        // A reply without SubUserDetails, or with it null, keeps "" for both name and photo path.
        if (reply.has("SubUserDetails") && !reply.get("SubUserDetails").isJsonNull()) {
            name = text(reply.getAsJsonObject("SubUserDetails"), "Name");
            photoPath = text(reply.getAsJsonObject("SubUserDetails"), "PhotoPath");
        }
        // Copies into finals because the click listener below captures them, and name and
        // photoPath are reassigned above.
        final String subUserName = name;
        final String subPhotoPath = photoPath;
        ((TextView) row.findViewById(R.id.txtName)).setText(subUserName);
        ((TextView) row.findViewById(R.id.txtComment)).setText(text(reply, "SubCommentText"));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it stays right after
                // rows above have moved.
                listener.onReplyItemClick(v, comment, holder.getBindingAdapterPosition(), row, subUserName,
                        subPhotoPath, reply);
            }
        };
        // Edit and delete share one listener, which tells them apart by view id; rootView is this
        // reply row.
        row.findViewById(R.id.textEditCommentRep).setOnClickListener(onClick);
        row.findViewById(R.id.textDeleteCommentRep).setOnClickListener(onClick);
        holder.layoutReplies.addView(row);
    }

    /**
     * @return the text under key, "" when it is missing or null
     */
    private static String text(JsonObject object, String key) {
        // For example, {"Name": null} or a missing Name key gives "", and a number under the key
        // comes back as its text.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CircleImageView imgUser;
        final TextView txtName;
        final TextView txtComment;
        final TextView txtDate;
        final LinearLayout layoutReplies;

        ViewHolder(View view) {
            super(view);
            imgUser = view.findViewById(R.id.imgUser);
            txtName = view.findViewById(R.id.txtName);
            txtComment = view.findViewById(R.id.txtComment);
            txtDate = view.findViewById(R.id.txtDate);
            layoutReplies = view.findViewById(R.id.layoutReplies);
            // Only these three texts are clickable; the comment row itself sets no click listener.
            view.findViewById(R.id.textDeleteComment).setOnClickListener(this);
            view.findViewById(R.id.textUpdateComment).setOnClickListener(this);
            view.findViewById(R.id.textReplyComment).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            Comment comment = items.get(position);
            if (v.getId() == R.id.textDeleteComment) {
                listener.onItemClick(v, comment, position);
            } else {
                // Comment-level edit and reply pass the whole row, the comment author's name and
                // photo, and a null reply object.
                listener.onReplyItemClick(v, comment, position, itemView, comment.getUserDetails().getName(),
                        comment.getUserDetails().getPhotoPath(context), null);
            }
        }
    }
}
