package adnetwork;

import android.content.Context;

/**
 * Stand-in for the ad network's interstitial ads: ads are not part of this build. A request is
 * counted and answered with no ad, so nothing is shown.
 */
public class InterstitialAd
{
    private static int requests;

    /**
     * Asks for an interstitial to show now; returns whether one was shown.
     */
    public static boolean request(Context context)
    {
        requests++;
        return false;
    }

    public static int requests()
    {
        return requests;
    }
}
