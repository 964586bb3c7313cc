/*
 * Builds a custom Google Maps info window for one ad pin from the InfoWindowData given at
 * construction, whatever marker is passed in. getInfoWindow inflates the layout and fills in the
 * title, both descriptions, the offer badge and the rating. It then starts an asynchronous Glide
 * load of the pin image. The map draws the returned view only once, as a snapshot, so the load
 * listener re-shows the stored marker's window; getInfoWindow then runs again and picks up the
 * image. getInfoContents is only consulted when getInfoWindow returns null, which it never does
 * here.
 */
package com.lanlenor.usc.ui.MapActivity.MapAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlenor.usc.R;
import com.lanlenor.usc.module.model.bean.map.InfoWindowData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfowindowAdapter implements GoogleMap.InfoWindowAdapter {
    Context context;
    InfoWindowData infoWindowData;
    /**
     * Marker whose window is re-shown once the image arrives; it is kept apart from the
     * getInfoWindow argument.
     */
    Marker myMarker;

    // Constructor
    public CustomInfowindowAdapter(Context ctx, InfoWindowData infoWindowData, Marker myMarker) {
        context = ctx;
        this.infoWindowData = infoWindowData;
        this.myMarker = myMarker;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The context must be an Activity, and this cast sits outside the try block, so a
        // non-Activity context throws to the map instead of being caught.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.layoutmap_eventdetail_adpins, null);
        TextView txt_AdPinsEventName = (TextView) view.findViewById(R.id.txt_infowindowAdPins_eventname);
        TextView txt_AdPinsDescription = (TextView) view.findViewById(R.id.txt_infowindowAdPins_description);
        ImageView img_AdPins = (ImageView) view.findViewById(R.id.img_infowindowAdPins);
        ImageView img_AdPinsSpecial = (ImageView) view.findViewById(R.id.imgSpecial);
        RatingBar adRatings = (RatingBar) view.findViewById(R.id.adRatings);
        TextView txt_Ofeerdescription = (TextView) view.findViewById(R.id.txt_infowindowoffer_description);

        try {
            txt_AdPinsEventName.setText(infoWindowData.getTitle());
            txt_AdPinsDescription.setText(infoWindowData.getDescription());
            txt_Ofeerdescription.setText(infoWindowData.getOfferdescription());

            // Only the exact string "1" shows the offer badge; any other value hides it.
            if (infoWindowData.getHasoffer().equals("1"))
                img_AdPinsSpecial.setVisibility(View.VISIBLE);
            else
                img_AdPinsSpecial.setVisibility(View.GONE);

            // A rating such as "3.5" sets three and a half stars and an empty string sets zero.
            // Text that is not a number throws into the catch below, which also skips the image
            // load that follows.
            if (infoWindowData.getRating().length() > 0)
                adRatings.setRating(Float.parseFloat(infoWindowData.getRating()));
            else
                adRatings.setRating(0);

            if (infoWindowData.getImage().length() > 0) {
                // The bitmap is decoded at 100 by 100 pixels instead of the view's size, and both
                // callbacks return false so Glide still updates the view as usual.
                Glide.with(context).asBitmap()
                        .load(infoWindowData.getImage())
                        .apply(new RequestOptions().override(100, 100))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (e != null) {
                                    e.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Re-show so the info window picks up the loaded image. A memory-cache
                                // hit is delivered during the redraw itself, so it needs no re-show.
                                if (dataSource != DataSource.MEMORY_CACHE) {
                                    myMarker.showInfoWindow();
                                }
                                return false;
                            }
                        }).into(img_AdPins);
            }
        } catch (Exception e) {
            // Any failure while filling fields is printed, and the partly filled view is still
            // returned.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
