/*
 * Shows a RecyclerView of notifications, one row per list entry. Each row shows the notification
 * text rendered as HTML and its creation time as given. The list passed to the constructor is kept
 * by reference, so the caller's later changes to it show once the adapter is notified of them.
 */
package com.lanlenor.usc.ui.NotificationActivity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.usc.R;
import com.lanlenor.usc.module.model.Notification;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.CustomViewHolder> {
    public ArrayList<Notification.DataList.NotificationData> list = new ArrayList<>();
    Context mContext = null;

    public NotificationListAdapter() {
    }

    public NotificationListAdapter(Context context, ArrayList<Notification.DataList.NotificationData> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching gives the row layout params from the
        // RecyclerView, which the next lines widen to the full parent width.
        View view = LayoutInflater.from(mContext).inflate(R.layout.announcement_item, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int i) {
        // Html.fromHtml turns markup in the text into styled spans, and the movement method set
        // below makes any links in it tappable.
        holder.announcementTV.setText(Html.fromHtml(list.get(i).getText()));
        holder.dateTv.setText(list.get(i).getCreated_at());
        holder.announcementTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView announcementTV, dateTv;

        public CustomViewHolder(View itemView) {
            super(itemView);
            announcementTV = (TextView) itemView.findViewById(R.id.announcementTV);
            dateTv = (TextView) itemView.findViewById(R.id.announcementDateTV);

        }
    }
}
