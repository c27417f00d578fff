/*
 * Declares the app's activity type, adding nothing to the inherited core.ui.Activity.
 */
package com.garvinor.inss;

import core.ui.Activity;

public class AppActivity extends Activity {}
