/*
 * Holds one setting's name, type and default, and reads or writes it in SharedPreferences through
 * the getter and putter that match its type. PreferenceSet calls load before handing the
 * preference out and save when a value is put, so value mirrors what was last read or written.
 */
package core.preferences;

import android.content.SharedPreferences;

/**
 * One named setting with its type and default value. PreferenceSet loads its stored value.
 */
public class Preference
{
    private final String name;
    private final Object defaultValue;
    private final PreferenceType type;
    private Object value;

    public Preference(String name, Object defaultValue, PreferenceType type)
    {
        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
        // Until load runs, intValue returns the default.
        this.value = defaultValue;
    }

    String getName()
    {
        return name;
    }

    public int intValue()
    {
        return ((Number) value).intValue();
    }

    void load(SharedPreferences stored)
    {
        switch (type)
        {
            case BOOLEAN:
                value = stored.getBoolean(name, (Boolean) defaultValue);
                break;
            case INTEGER:
                value = stored.getInt(name, (Integer) defaultValue);
                break;
            // STRING goes through getString, so its default must be a String.
            default:
                value = stored.getString(name, (String) defaultValue);
        }
    }

    void save(SharedPreferences stored, Object newValue)
    {
        SharedPreferences.Editor editor = stored.edit();
        switch (type)
        {
            case BOOLEAN:
                editor.putBoolean(name, (Boolean) newValue);
                break;
            case INTEGER:
                editor.putInt(name, (Integer) newValue);
                break;
            default:
                editor.putString(name, (String) newValue);
        }
        editor.apply();
        // The value changes at once; apply writes to storage in the background.
        value = newValue;
    }
}
