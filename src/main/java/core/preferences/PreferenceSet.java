package core.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import core.AppGlobals;

/**
 * The settings the application registers, kept in its SharedPreferences.
 */
public class PreferenceSet
{
    private final Map<String, Preference> preferences = new HashMap<>();
    /**
     * Values are stored as they are; the application keeps its whole set unencrypted.
     */
    private boolean encrypted;

    public PreferenceSet add(Preference... list)
    {
        for (Preference preference : list)
            preferences.put(preference.getName(), preference);
        return this;
    }

    public PreferenceSet setEncrypted(boolean encrypted)
    {
        this.encrypted = encrypted;
        return this;
    }

    private SharedPreferences stored()
    {
        return AppGlobals.context.getSharedPreferences(AppGlobals.context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The registered preference with its stored value, or its default when none is stored.
     */
    public Preference get(String name)
    {
        Preference preference = preferences.get(name);
        preference.load(stored());
        return preference;
    }

    public PreferenceSet put(String name, Object value)
    {
        preferences.get(name).save(stored(), value);
        return this;
    }
}
