/*
 * An empty Activity that adds no behaviour to the platform defaults.
 */
package com.renmevan.android.test;

import android.app.Activity;

public class IntegrationTestActivity extends Activity {
}
