/*
 * Lists users from AllUserList rows and sends a tap either to that user's profile or to a chat
 * with them, depending on the isAttendees flag given to the constructor. It uses the same
 * user_list_item row layout as the recent-chat list. onBindViewHolder fills name, last message and
 * avatar and hides the unread badge. CustomViewHolder caches the four views; the list is stored by
 * reference and its size drives getItemCount.
 */
package com.lanlenor.usc.ui.ChatActivity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.usc.R;
import com.lanlenor.usc.module.model.bean.Chats.AllUserList;
import com.lanlenor.usc.ui.ChatActivity.ChatMessageActivity;
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.CustomViewHolder> {

    public ArrayList<AllUserList.UserData.DataList> list = new ArrayList<>();
    Context mContext;
    Boolean isAttendees;

    public UserListAdapter(Context mContext, ArrayList<AllUserList.UserData.DataList> list, Boolean isAttendees) {
        this.mContext = mContext;
        this.list = list;
        this.isAttendees = isAttendees;
    }

    public UserListAdapter() {

    }

    @NonNull
    @Override
    public UserListAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Same inflation as the recent-chat list: the parent supplies layout params, and the width
        // is widened to match the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_list_item,viewGroup,false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        return new UserListAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserListAdapter.CustomViewHolder holder, int position) {

        holder.userNameTv.setText(list.get(position).getFname() + " " + list.get(position).getLname());

        // Empty or whitespace-only messages hide the line; otherwise it is made visible again,
        // since a recycled holder may have had it hidden.
        if(list.get(position).getLastMessage().trim().length() == 0){
            holder.lastMessageTv.setVisibility(View.GONE);
        }
        else{
            holder.lastMessageTv.setVisibility(View.VISIBLE);
            holder.lastMessageTv.setText(list.get(position).getLastMessage());
        }

         // Rows here carry no unread count, so the badge from the shared layout is hidden on every
         // bind.
         holder.readCount.setVisibility(View.GONE);


        Log.d("United_Soccer_Coaches", "PROFILE_PIC --> " + list.get(position).getProfile_pic());
            // Glide shows the default user image while loading and when loading fails.
            Glide.with(mContext).load(list.get(position).getProfile_pic())
                    .error(R.drawable.iv_default_user)
                    .placeholder(R.drawable.iv_default_user)
                    .into(holder.profilePicIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In attendee mode only the user id is passed, with the IS_CHAT_USER and
                // IS_ATTENDEE flags, and ProfileActivity opens. Otherwise the whole row object
                // goes to ChatMessageActivity as "chatUser", which requires its type to be
                // Parcelable or Serializable.
                if (isAttendees) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    intent.putExtra("IS_CHAT_USER", true);
                    intent.putExtra("IS_ATTENDEE", true);
                    intent.putExtra("CHAT_USER_ID", list.get(position).getUser_id());

                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ChatMessageActivity.class);
                    intent.putExtra("chatUser", list.get(position));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView userNameTv;
        TextView lastMessageTv;
        TextView readCount;
        ImageView profilePicIv;

        public CustomViewHolder(View itemView) {
            super(itemView);

            userNameTv = (TextView) itemView.findViewById(R.id.userNameTv);
            readCount = (TextView) itemView.findViewById(R.id.userReadCountTv);
            lastMessageTv = (TextView) itemView.findViewById(R.id.userLastMsgTv);
            profilePicIv = (ImageView) itemView.findViewById(R.id.userProfileIv);

        }
    }
}
