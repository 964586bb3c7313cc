/*
 * Lists blocked users in a RecyclerView, one row per entry, with the name, a profile picture
 * loaded by Glide and an unblock button. Tapping unblock hands the row's current position and user
 * to the OnItemClickListener given to the constructor. The adapter itself never changes the list,
 * which it shares by reference with the caller.
 */
package com.lanlenor.usc.ui.SettingActivity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.usc.R;
import com.lanlenor.usc.module.model.bean.BlockReport.BlockUserList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BlockUserListAdapter extends RecyclerView.Adapter<BlockUserListAdapter.CustomViewHolder> {
    public ArrayList<BlockUserList.BlockUsersData> list = new ArrayList<>();
    Context mContext = null;
    /**
     * Set only by the three-argument constructor.
     */
    private OnItemClickListener onItemClickListener;

    public BlockUserListAdapter() {
    }

    public BlockUserListAdapter(Context context, ArrayList<BlockUserList.BlockUsersData> list, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row gets layout params from the parent without being attached, then is widened to
        // match the parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.block_user_list_item, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int i) {
        holder.userNameTv.setText(list.get(i).getName());
        // The placeholder fills the image view until the profile picture has loaded.
        Glide.with(mContext).load(list.get(i).getProfile_pic()).placeholder(R.drawable.placehoder_image).into(holder.profilePicIv);
        // Each bind replaces the button's previous listener, so a recycled row never reports the
        // user it showed before.
        holder.unblockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it still matches the list after earlier rows
                // are removed without this row being rebound.
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder is being removed or the data changed before the
                // next layout; the tap is then dropped instead of indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // From this adapter the message is always empty and the type is always "unblock".
                onItemClickListener.onItemClick(position, list.get(position), "", "unblock");

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTv, unblockTv;
        ImageView profilePicIv;

        public CustomViewHolder(View itemView) {
            super(itemView);
            userNameTv = (TextView) itemView.findViewById(R.id.userNameTv);
            unblockTv = (TextView) itemView.findViewById(R.id.userUnblockTv);
            profilePicIv = (ImageView) itemView.findViewById(R.id.userProfileIv);
        }
    }

    /**
     * Receives the bound position of the tapped row, its user and the action ("unblock").
     */
    public interface OnItemClickListener {
        void onItemClick(int position, BlockUserList.BlockUsersData data, String message, String type);
    }

}
