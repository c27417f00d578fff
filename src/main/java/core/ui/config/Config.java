package core.ui.config;

/**
 * The application's configuration as the Profile gives it. The encoded value and the hashes are
 * kept as given.
 */
public class Config
{
    private int[] encodedValue;
    private String[] hashes;
    private boolean enabled;
    private boolean testMode;

    public Config setEncodedValue(int[] encodedValue)
    {
        this.encodedValue = encodedValue;
        return this;
    }

    public Config setHashes(String[] hashes)
    {
        this.hashes = hashes;
        return this;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public Config setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    public Config setTestMode(boolean testMode)
    {
        this.testMode = testMode;
        return this;
    }
}
