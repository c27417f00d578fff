/*
 * Plain public static fields shared across the whole process, with no access control or
 * synchronization. debugMode and testMode default to false, and version defaults to 0.
 */
package core;

import android.content.Context;

import core.db.Database;
import core.preferences.PreferenceSet;

/**
 * AppGlobals - Variáveis globais do sistema.
 */
public class AppGlobals {
    public static String language;
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static int version = 0;
    public static Database database;
    public static PreferenceSet settings;
    public static Context context;
}
