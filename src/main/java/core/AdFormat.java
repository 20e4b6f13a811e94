/*
 * Three fixed ad kinds, each carrying a lowercase label that is set once in its constructor.
 */
package core;

/**
 * The kinds of ad the adapters serve. label is the name events carry as ad_format.
 */
public enum AdFormat {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded");

    public final String label;

    AdFormat(String label) {
        this.label = label;
    }
}
