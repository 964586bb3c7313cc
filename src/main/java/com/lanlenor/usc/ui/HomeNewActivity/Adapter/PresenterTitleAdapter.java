/*
 * Builds a two-level list: each outer row shows a group's sorting letter above a nested vertical
 * RecyclerView. The nested list gets a fresh PresenterUserListAdapter with that group's speakers
 * on every bind. The context given to the constructor is used to inflate rows and to create each
 * nested layout manager.
 */
package com.lanlenor.usc.ui.HomeNewActivity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.usc.R;
import com.lanlenor.usc.module.model.bean.explore.PresentersList;

import java.util.ArrayList;

/**
 * Shows the presenters grouped under their sorting letter; each group lists its presenters with
 * PresenterUserListAdapter.
 */
public class PresenterTitleAdapter extends RecyclerView.Adapter<PresenterTitleAdapter.CustomViewHolder> {

    /**
     * Replaced by the constructor's list; the adapter reads that list directly and keeps no copy.
     */
    ArrayList<PresentersList.DataList> list = new ArrayList<>();
    Context mContext;

    public PresenterTitleAdapter(Context mContext, ArrayList<PresentersList.DataList> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public PresenterTitleAdapter() {

    }

    @NonNull
    @Override
    public PresenterTitleAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_title, viewGroup, false);
        return new PresenterTitleAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PresenterTitleAdapter.CustomViewHolder holder, int position) {
        holder.userCharTv.setText(list.get(position).getSortingchar());
        // A new inner adapter on every bind means a recycled row never keeps the previous group's
        // presenters.
        holder.presenterListRCV.setAdapter(new PresenterUserListAdapter(mContext, list.get(position).getSpeaker()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView userCharTv;
        RecyclerView presenterListRCV;

        public CustomViewHolder(View itemView) {
            super(itemView);

            userCharTv = (TextView) itemView.findViewById(R.id.userCharTv);
            presenterListRCV = (RecyclerView) itemView.findViewById(R.id.presenterListRCV);
            // Set once per holder, since the layout manager survives rebinding; only the adapter
            // changes per group.
            presenterListRCV.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
