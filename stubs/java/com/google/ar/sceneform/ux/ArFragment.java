// Stand-in for Sceneform's ArFragment (com.google.ar.sceneform.ux): a fragment holding an ArSceneView and its ARCore session.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.FrameTime;

public class ArFragment extends Fragment {
    private ArSceneView arSceneView;
    private PlaneDiscoveryController planeDiscoveryController;
    private final TransformationSystem transformationSystem = new TransformationSystem();
    private boolean installRequested;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No camera permission is requested and no plane-tap listener is installed here, unlike
        // Sceneform's fragment.
        FrameLayout frame = new FrameLayout(requireContext());
        arSceneView = new ArSceneView(requireContext());
        frame.addView(arSceneView);
        TextView instructions = new TextView(requireContext());
        frame.addView(instructions);
        planeDiscoveryController = new PlaneDiscoveryController(instructions);
        // onUpdate is empty here, so the instruction hint stays until hide is called; Sceneform's
        // fragment hides it once a plane is tracked.
        arSceneView.getScene().addOnUpdateListener(this::onUpdate);
        return frame;
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public PlaneDiscoveryController getPlaneDiscoveryController() {
        return planeDiscoveryController;
    }

    public TransformationSystem getTransformationSystem() {
        return transformationSystem;
    }

    /** Creates the ARCore session with the configuration getSessionConfiguration gives, installing ARCore first when needed. */
    protected final void initializeSession() {
        try {
            if (ArCoreApk.getInstance().requestInstall(requireActivity(), !installRequested)
                    == ArCoreApk.InstallStatus.INSTALL_REQUESTED) {
                installRequested = true;
                return;
            }
            Session session = new Session(requireActivity());
            session.configure(getSessionConfiguration(session));
            arSceneView.setupSession(session);
        } catch (UnavailableException e) {
            Toast.makeText(requireActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    protected Config getSessionConfiguration(Session session) {
        Config config = new Config(session);
        config.setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE);
        return config;
    }

    /** Called once a frame with the scene's update. */
    public void onUpdate(FrameTime frameTime) {
    }
}
