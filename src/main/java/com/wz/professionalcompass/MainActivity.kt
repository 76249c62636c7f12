/*
 * Hosts Flutter content through FlutterActivity with no added behaviour.
 */
package com.wz.professionalcompass

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
