/*
 * Binds the stored video rows to list items that show the title, the date and a thumbnail loaded
 * by Picasso. Tapping an item opens the YouTube player activity for that video. The video id is
 * cut from the row's videopath, and the player options are fixed in the constructor. After
 * starting the player, the tap asks the hosting MainActivity to show its interstitial.
 */
package com.dalvarex.bhaktivideos.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.dalvarex.bhaktivideos.Entity_Offers;
import com.dalvarex.bhaktivideos.R;
import com.dalvarex.bhaktivideos.activities.MainActivity;
import com.squareup.picasso.Picasso;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;

import java.util.List;

public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Keeps the caller's list reference without changing it, and MainActivity sets a new adapter
     * rather than notifying this one of changes.
     */
    private final List<Entity_Offers> mValues;
    Activity context;
    YouTubePlayer.PlayerStyle playerStyle;
    Orientation orientation;
    boolean showFadeAnim;
    boolean showAudioUi;

    public MyItemRecyclerViewAdapter(List<Entity_Offers> items, Activity context) {
        mValues = items;
        this.context = context;
        this.playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;
        this.orientation = Orientation.AUTO;
        this.showAudioUi = true;
        this.showFadeAnim = true;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.videotext.setText(mValues.get(position).getVideoname());
        holder.date.setText(mValues.get(position).getDates());
        // The blank icon is shown both while the thumbnail loads and when loading fails.
        Picasso.with(context).load(mValues.get(position).getVideoiconpath())
                .placeholder(context.getResources().getDrawable(R.drawable.blankicon))
                .error(context.getResources().getDrawable(R.drawable.blankicon))
                .into(holder.video_icon);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String VIDEO_ID = "";
                try {
                    // Takes the piece between the first and second '='. A path ending in
                    // watch?v=abc123&t=5 splits into watch?v, abc123&t and 5, giving abc123&t,
                    // which the next step trims to abc123. A path with no '=' makes index 1 out of
                    // bounds, and the catch below absorbs that, so the tap does nothing.
                    VIDEO_ID = holder.mItem.getVideopath().split("=")[1];
                    if (VIDEO_ID.contains("&")) // for rare case
                    {
                        VIDEO_ID = VIDEO_ID.split("&")[0];
                    }
                    Intent intent = new Intent(context, YouTubePlayerActivity.class);
                    intent.putExtra("video_id", VIDEO_ID);
                    intent.putExtra("player_style", playerStyle);
                    intent.putExtra("orientation", orientation);
                    intent.putExtra("show_audio_ui", showAudioUi);
                    intent.putExtra("handle_error", true);

                    // showFadeAnim is set to true in the constructor and never changed here, so
                    // the fade pair is the one sent.
                    if (showFadeAnim) {
                        intent.putExtra("anim_enter", R.anim.fade_in);
                        intent.putExtra("anim_exit", R.anim.fade_out);
                    } else {

                        intent.putExtra("anim_enter", R.anim.modal_close_enter);
                        intent.putExtra("anim_exit", R.anim.modal_close_exit);
                    }


                    // The interstitial request goes through the host cast to MainActivity, which
                    // is the activity that builds this adapter in setRecycler.
                    context.startActivity(intent);
                    ((MainActivity)context).callInterestialAdd();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * mItem is set on every bind, so the click listener reads the row this holder currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView video_icon ;
        public final TextView videotext;
        public Entity_Offers mItem;
        public final TextView date;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            video_icon = view.findViewById(R.id.video_icon);
            videotext = view.findViewById(R.id.videotext);
            date = view.findViewById(R.id.date);
        }

        @Override
        public String toString() {
            return super.toString() + "'";
        }
    }
}
