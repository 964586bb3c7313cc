/*
 * Holds one ad's augmented-reality placement: the ad data, its location marker, the scene node and
 * anchor that place it, a distance and a clicked flag. Every field is public and also has a
 * matching getter and setter, so callers may use either form and see the same state.
 */
package com.lanlenor.usc.ui.MapActivity.models;

import com.lanlenor.usc.module.model.bean.AdList;
import com.google.ar.core.Anchor;

import uk.co.appoly.arcorelocation.LocationMarker;
import uk.co.appoly.arcorelocation.rendering.LocationNode;

public class GeoAdModel {

    public LocationMarker locationMarker;
    /**
     * Starts false, so an ad counts as not clicked until setClicked(true) is called.
     */
    public boolean isClicked = false;
    public LocationNode anchorNode;
    public Anchor anchor;
    /**
     * Stays zero until setDistance is called.
     */
    public int distance;
    public AdList.DataList adListData;


    public LocationMarker getLocationMarker() {
        return locationMarker;
    }

    public void setLocationMarker(LocationMarker locationMarker) {
        this.locationMarker = locationMarker;
    }

    public LocationNode getAnchorNode() {
        return anchorNode;
    }

    public void setAnchorNode(LocationNode anchorNode) {
        this.anchorNode = anchorNode;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }


    public AdList.DataList getAdListData() {
        return adListData;
    }

    public void setAdListData(AdList.DataList adListData) {
        this.adListData = adListData;
    }
}
