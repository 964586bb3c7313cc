/*
 * Binds each presenter's name and photo into a row, with Glide doing the image loading. The click
 * listener is set again on every bind. A tap builds an intent for HomePresentersDetailActivity
 * that carries the presenter and, as a separate extra, that presenter's schedule list.
 */
package com.lanlenor.usc.ui.HomeNewActivity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.usc.R;
import com.lanlenor.usc.module.model.bean.explore.PresentersList;
import com.lanlenor.usc.ui.HomeNewActivity.HomePresentersDetailActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows presenters by photo and name. A tap opens the presenter's detail with their sessions.
 */
public class PresenterUserListAdapter extends RecyclerView.Adapter<PresenterUserListAdapter.CustomViewHolder> {

    /**
     * Replaced by the constructor's list, which the adapter reads directly.
     */
    ArrayList<PresentersList.DataList.Presenter> list = new ArrayList<>();
    Context mContext;

    public PresenterUserListAdapter(Context mContext, ArrayList<PresentersList.DataList.Presenter> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public PresenterUserListAdapter() {

    }

    @NonNull
    @Override
    public PresenterUserListAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.presenter_user_item, viewGroup, false);
        return new PresenterUserListAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PresenterUserListAdapter.CustomViewHolder holder, int position) {
        holder.userNameTv.setText(list.get(position).getName());

        // The default user drawable shows while the photo loads and also stays when loading fails.
        Glide.with(mContext).load(list.get(position).getProfile_pic())
                .error(R.drawable.iv_default_user)
                .placeholder(R.drawable.iv_default_user)
                .into(holder.profilePicIv);

        // Set on each bind, so a recycled row's listener is replaced and points at its current
        // presenter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter goes as a Parcelable, which leaves out its sessions, so they are
                // sent separately under SCHEDULE.
                Intent intent = new Intent(mContext, HomePresentersDetailActivity.class);
                // The explicit cast selects the Parcelable overload of putExtra.
                intent.putExtra("SPEAKER_DETAIL", (Parcelable) list.get(position));
                intent.putParcelableArrayListExtra("SCHEDULE", list.get(position).getSchedule());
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
        ImageView profilePicIv;

        public CustomViewHolder(View itemView) {
            super(itemView);

            userNameTv = (TextView) itemView.findViewById(R.id.userNameTv);
            // The layout's userProfileIv view is held here as profilePicIv.
            profilePicIv = (ImageView) itemView.findViewById(R.id.userProfileIv);
        }
    }
}
