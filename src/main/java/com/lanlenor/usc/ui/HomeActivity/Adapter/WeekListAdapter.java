/*
 * Shows one card per DaysList entry with its day and date, and reports taps to a
 * WeekItemClickListener supplied by the caller. onBindViewHolder splits each entry's day text on
 * spaces into the two labels. A tap on the card passes the bound position back, so the caller
 * looks up the entry itself. Unlike the other list adapters here, the row keeps the width set in
 * its layout.
 */
package com.lanlenor.usc.ui.HomeActivity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.usc.R;
import com.lanlenor.usc.module.model.bean.schedule.DaysList;

import java.util.ArrayList;

public class WeekListAdapter extends RecyclerView.Adapter<WeekListAdapter.CustomViewHolder> {

    public ArrayList<DaysList> list = new ArrayList<>();
    Context mContext;
    private WeekItemClickListener itemClickListener;

    public WeekListAdapter(Context mContext, ArrayList<DaysList> list, WeekItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    public WeekListAdapter() {

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.schedule_week_item,viewGroup,false);
        view.getLayoutParams();
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        String day = "";
        String date = "";

        // Day text is expected as "<day> <part1> <part2>"
        String[] parts = list.get(position).getDay().split(" ");

        // Only an exact three-part split fills the labels: "a b c" gives day "a" and date "b c".
        // Both "a b" and "a  b c" leave both labels blank, the second because its double space
        // yields an empty fourth part.
        if(parts.length == 3) {
            day = parts[0];
            date = parts[1] + " " +parts[2];
        }

        holder.dayTv.setText(day);
        holder.dateTv.setText(date);


        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs the listener set by the three-argument constructor; the no-argument
                // constructor leaves it unset.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView dayTv,dateTv;
        CardView mainCard;

        public CustomViewHolder(View itemView) {
            super(itemView);

            mainCard = itemView.findViewById(R.id.weekCard);
            dayTv = (TextView) itemView.findViewById(R.id.cardDayTv);
            dateTv = (TextView) itemView.findViewById(R.id.cardDateTv);
        }
    }

    /**
     * Callback that receives the index into list of the tapped card.
     */
    public interface WeekItemClickListener {

        void onItemClick(int pos);
    }
}
