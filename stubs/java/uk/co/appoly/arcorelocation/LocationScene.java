// Stand-in for the AR location library's LocationScene: anchors LocationMarkers in an ArSceneView from the device's fix and compass heading.
package uk.co.appoly.arcorelocation;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.google.ar.core.Frame;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.ArSceneView;

import java.util.ArrayList;

import uk.co.appoly.arcorelocation.rendering.LocationNode;

public class LocationScene implements SensorEventListener {
    /** Markers farther than this are drawn at this distance, in their direction. */
    private static final float MAX_RENDER_METERS = 25f;

    public ArrayList<LocationMarker> mLocationMarkers = new ArrayList<>();
    private final ArSceneView arSceneView;
    private final DeviceLocation deviceLocation;
    private final SensorManager sensorManager;
    private volatile float headingDegrees;
    private boolean minimalRefreshing;
    private boolean offsetOverlapping;
    private boolean refreshAnchorsAsLocationChanges;
    private int anchorRefreshInterval = 5000;
    private boolean anchorsNeedRefresh = true;
    private long lastRefresh;
    private Location lastRefreshLocation;
    private LocationMarker centerMarker;

    public LocationScene(Activity activity, ArSceneView arSceneView) {
        this.arSceneView = arSceneView;
        deviceLocation = new DeviceLocation(activity);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void resume() {
        deviceLocation.resume();
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotation != null) sensorManager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_UI);
    }

    public void pause() {
        deviceLocation.pause();
        sensorManager.unregisterListener(this);
    }

    public void setMinimalRefreshing(boolean minimalRefreshing) {
        this.minimalRefreshing = minimalRefreshing;
    }

    public void setOffsetOverlapping(boolean offsetOverlapping) {
        this.offsetOverlapping = offsetOverlapping;
    }

    public boolean isRefreshAnchorsAsLocationChanges() {
        return refreshAnchorsAsLocationChanges;
    }

    public void setRefreshAnchorsAsLocationChanges(boolean refresh) {
        refreshAnchorsAsLocationChanges = refresh;
    }

    public int getAnchorRefreshInterval() {
        return anchorRefreshInterval;
    }

    public void setAnchorRefreshInterval(int millis) {
        anchorRefreshInterval = millis;
    }

    /** The marker held in front of the camera: it keeps its place while the others are re-anchored. */
    public void setCenterMarker(LocationMarker marker) {
        centerMarker = marker;
    }

    public void clearMarkers() {
        for (LocationMarker marker : mLocationMarkers) detach(marker);
        mLocationMarkers.clear();
    }

    public void refreshAnchors() {
        anchorsNeedRefresh = true;
    }

    /** Re-anchors the markers when asked to, when the refresh interval has passed, or when the fix moved. */
    public void processFrame(Frame frame) {
        if (frame.getCamera().getTrackingState() != TrackingState.TRACKING) return;
        Location here = deviceLocation.getCurrentBestLocation();
        Session session = arSceneView.getSession();
        if (here == null || session == null) return;
        long now = System.currentTimeMillis();
        boolean moved = refreshAnchorsAsLocationChanges && here != lastRefreshLocation;
        boolean due = !minimalRefreshing && now - lastRefresh > anchorRefreshInterval;
        if (!anchorsNeedRefresh && !moved && !due) return;
        anchorsNeedRefresh = false;
        lastRefresh = now;
        lastRefreshLocation = here;

        Pose camera = frame.getCamera().getDisplayOrientedPose();
        float[] zAxis = camera.getZAxis();
        double cameraYaw = Math.atan2(-zAxis[0], zAxis[2]);
        int placed = 0;
        for (LocationMarker marker : mLocationMarkers) {
            if (marker == centerMarker) continue;
            float[] result = new float[2];
            Location.distanceBetween(here.getLatitude(), here.getLongitude(), marker.latitude, marker.longitude, result);
            float distance = Math.min(result[0], MAX_RENDER_METERS);
            double angle = cameraYaw + Math.toRadians(result[1] - headingDegrees);
            float y = offsetOverlapping ? placed * 0.5f : 0f;
            Pose pose = Pose.makeTranslation(
                    camera.tx() + (float) (Math.sin(angle) * distance), camera.ty() + y,
                    camera.tz() - (float) (Math.cos(angle) * distance));
            detach(marker);
            LocationNode node = new LocationNode(session.createAnchor(pose), marker);
            node.setParent(arSceneView.getScene());
            marker.setAnchorNode(node);
            placed++;
        }
    }

    private static void detach(LocationMarker marker) {
        LocationNode node = marker.getAnchorNode();
        if (node == null) return;
        if (node.getAnchor() != null) node.getAnchor().detach();
        node.setParent(null);
        marker.setAnchorNode(null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] matrix = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        SensorManager.getOrientation(matrix, orientation);
        headingDegrees = (float) Math.toDegrees(orientation[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
