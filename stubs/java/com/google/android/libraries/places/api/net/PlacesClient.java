// Stand-in for the Places SDK client (com.google.android.libraries.places.api.net.PlacesClient): suggestions and place details from a small table of its own.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /** The places this client knows: id, name, rest of the address, latitude, longitude. */
    final class Local implements PlacesClient {
        /**
         * Five fixed places stand in for Google's data; nothing else can be found.
         */
        private static final Object[][] PLACES = {
                {"anaheim-convention-center", "Anaheim Convention Center", "800 W Katella Ave, Anaheim, CA 92802, USA", 33.8003, -117.9195},
                {"anaheim-city-hall", "Anaheim City Hall", "200 S Anaheim Blvd, Anaheim, CA 92805, USA", 33.8336, -117.9145},
                {"anaheim-central-library", "Anaheim Central Library", "500 W Broadway, Anaheim, CA 92805, USA", 33.8340, -117.9198},
                {"anaheim-packing-district", "Anaheim Packing District", "440 S Anaheim Blvd, Anaheim, CA 92805, USA", 33.8316, -117.9130},
                {"la-palma-park", "La Palma Park", "1151 N Anaheim Blvd, Anaheim, CA 92801, USA", 33.8472, -117.9190},
        };

        /** Places whose name or address contains every word of the query, ignoring case. */
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> found = new ArrayList<>();
            if (!query.isEmpty()) {
                for (Object[] p : PLACES) {
                    String text = (p[1] + " " + p[2]).toLowerCase(Locale.ROOT);
                    boolean all = true;
                    // A place matches when every query word is a substring of name plus address:
                    // "anaheim blvd" gives City Hall, Packing District and La Palma Park.
                    for (String word : query.split("\\s+")) all &= text.contains(word);
                    if (all) found.add(new AutocompletePrediction((String) p[0], (String) p[1], (String) p[2]));
                }
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (Object[] p : PLACES) {
                if (p[0].equals(request.getPlaceId())) {
                    // Fills both fields whatever the request asks for.
                    Place place = new Place(p[1] + ", " + p[2], new LatLng((Double) p[3], (Double) p[4]));
                    return Tasks.forResult(new FetchPlaceResponse(place));
                }
            }
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.getPlaceId())));
        }
    }
}
