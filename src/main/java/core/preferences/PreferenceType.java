/*
 * Picks which SharedPreferences getter and putter a Preference uses.
 */
package core.preferences;

public enum PreferenceType
{
    BOOLEAN,
    INTEGER,
    STRING
}
