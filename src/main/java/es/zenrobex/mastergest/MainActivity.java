/*
 * Android activity that hosts the Flutter UI with default embedding.
 */
package es.zenrobex.mastergest;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity { }
