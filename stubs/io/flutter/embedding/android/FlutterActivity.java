/*
 * STAND-IN for the Flutter engine's FlutterActivity, which can't be had here. It is a plain
 * Activity that shows an empty screen, so that the host app's MainActivity starts; the Flutter
 * UI itself is not rebuilt.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows an empty layout, unlike Flutter's FlutterActivity, which renders a Flutter view.
        setContentView(new FrameLayout(this));
    }
}
