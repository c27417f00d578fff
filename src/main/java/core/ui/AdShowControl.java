package core.ui;

import adnetwork.InterstitialAd;

import core.AppGlobals;

/**
 * Asks the ad network for an interstitial when its trigger happens and the Profile's Config is
 * enabled.
 */
public class AdShowControl
{
    public enum Trigger
    {
        BACK
    }

    private Trigger trigger;

    public AdShowControl setTrigger(Trigger trigger)
    {
        this.trigger = trigger;
        return this;
    }

    void fire(Trigger happened)
    {
        if (happened == trigger && Profile.getInstance().getConfig().isEnabled())
            InterstitialAd.request(AppGlobals.context);
    }
}
