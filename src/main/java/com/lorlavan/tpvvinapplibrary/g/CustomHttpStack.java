package com.lorlavan.tpvvinapplibrary.g;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of the library's Volley queue: HttpURLConnection, as Volley's HurlStack does it.
 */
public final class CustomHttpStack extends HurlStack {
}
