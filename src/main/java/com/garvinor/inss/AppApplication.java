/*
 * Declares the app's application type, inheriting all behaviour from core.ui.BaseApplication
 * unchanged.
 */
package com.garvinor.inss;

import core.ui.BaseApplication;

public class AppApplication extends BaseApplication {}
