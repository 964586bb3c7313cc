/*
 * Shows announcements in a RecyclerView, one row per Announcement.DataList.AnnouncementData entry.
 * onCreateViewHolder inflates the row and CustomViewHolder caches its two text views.
 * onBindViewHolder then renders the body as HTML with tappable links and fills the date, falling
 * back to a dash. The constructor stores the caller's list by reference, and getItemCount reads
 * its size, so changes to that list show up only after the adapter is notified.
 */
package com.lanlenor.usc.ui.AnnouncementActivity.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.usc.R;
import com.lanlenor.usc.module.model.Announcement;

import java.util.ArrayList;

public class AnnouncementListAdapter extends RecyclerView.Adapter<AnnouncementListAdapter.CustomViewHolder> {

    public ArrayList<Announcement.DataList.AnnouncementData> list = new ArrayList<>();
    Context mContext;

    public AnnouncementListAdapter(Context mContext, ArrayList<Announcement.DataList.AnnouncementData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public AnnouncementListAdapter() {

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating against the parent without attaching gives the view layout params from that
        // parent, which is why getLayoutParams returns an object here and the width can be forced
        // to fill the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.announcement_item,viewGroup,false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        Log.d("United_Soccer_Coaches", "ANNOUNCEMENT_LIST --> " + list.get(position).getAnnouncement());
        holder.announcementTV.setText(Html.fromHtml(list.get(position).getAnnouncement()));

        // Treats both a missing value and the literal text "null" as no schedule time, so either
        // case shows "-".
        if(list.get(position).getSchedule_time() != null && !list.get(position).getSchedule_time().equals("null")){
            holder.dateTv.setText(list.get(position).getSchedule_time());
        }
        else{
            holder.dateTv.setText("-");
        }
        // Lets the links built by Html.fromHtml respond to taps; without it they render but do
        // nothing.
        holder.announcementTV.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView announcementTV;
        TextView dateTv;

        public CustomViewHolder(View itemView) {
            super(itemView);

            announcementTV = (TextView) itemView.findViewById(R.id.announcementTV);
            dateTv = (TextView) itemView.findViewById(R.id.announcementDateTV);
        }
    }
}
