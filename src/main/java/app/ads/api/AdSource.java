package app.ads.api;

/**
 * The two kinds of ad a request sizes and counts: PRIMARY for banners (the size is a banner size
 * code), SECONDARY for native ads (the size is the template id).
 */
public enum AdSource {
    PRIMARY, SECONDARY
}
