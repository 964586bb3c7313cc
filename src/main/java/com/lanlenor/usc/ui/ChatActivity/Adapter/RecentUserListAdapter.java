/*
 * Shows recent chat partners as rows with name, last message, unread badge and avatar, and opens a
 * chat screen when a row is tapped. onCreateViewHolder inflates the user_list_item layout to full
 * width, CustomViewHolder caches its four views, and onBindViewHolder fills them from the
 * RecentUserList.UserData at that position. Because holders are recycled, each bind sets
 * visibility both ways for the message and badge views. The constructor stores the caller's list
 * by reference, and getItemCount reads its size.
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
import com.lanlenor.usc.module.model.bean.Chats.RecentUserList;
import com.lanlenor.usc.ui.ChatActivity.ChatMessageActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecentUserListAdapter extends RecyclerView.Adapter<RecentUserListAdapter.CustomViewHolder> {

    public ArrayList<RecentUserList.UserData> list = new ArrayList<>();
    Context mContext;
    Boolean isRecent;

    public RecentUserListAdapter(Context mContext, ArrayList<RecentUserList.UserData> list, Boolean isRecent) {
        this.mContext = mContext;
        this.list = list;
        this.isRecent = isRecent;
    }

    public RecentUserListAdapter() {

    }

    @NonNull
    @Override
    public RecentUserListAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating with the parent but not attaching supplies parent layout params, so
        // getLayoutParams returns an object whose width is then forced to match the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_list_item,viewGroup,false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        return new RecentUserListAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentUserListAdapter.CustomViewHolder holder, int position) {

        holder.userNameTv.setText(list.get(position).getFname() + " " + list.get(position).getLname());

        // An empty or whitespace-only last message hides the line instead of leaving a blank gap;
        // for example "  " trims to length 0 and is hidden.
        if(list.get(position).getLastMessage().trim().length() == 0){
            holder.lastMessageTv.setVisibility(View.GONE);
        }
        else{
            holder.lastMessageTv.setVisibility(View.VISIBLE);
            holder.lastMessageTv.setText(list.get(position).getLastMessage());
        }

        // The badge shows only for a non-blank count other than "0": "3" is shown, while "" and
        // "0" hide it.
        if(list.get(position).getReadCount().trim().length() > 0 && !list.get(position).getReadCount().equals("0")){
            holder.readCount.setText(list.get(position).getReadCount());
            holder.readCount.setVisibility(View.VISIBLE);
        }
        else{
            holder.readCount.setVisibility(View.GONE);
        }

        Log.d("United_Soccer_Coaches", "PROFILE_PIC --> " + list.get(position).getProfile_pic());
        // The default user image is shown while the picture loads and if it cannot be loaded.
        Glide.with(mContext).load(list.get(position).getProfile_pic())
                .error(R.drawable.iv_default_user)
                .placeholder(R.drawable.iv_default_user)
                .into(holder.profilePicIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ChatMessageActivity.class);
                // The whole row object goes in as an extra, which requires its type to be
                // Parcelable or Serializable; "recentChat" and "isAlreadyInList" are the keys
                // ChatMessageActivity has to read.
                intent.putExtra("recentChat",list.get(position));
                intent.putExtra("isAlreadyInList",true);
                mContext.startActivity(intent);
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
