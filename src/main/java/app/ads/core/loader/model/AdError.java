package app.ads.core.loader.model;

/**
 * An error that a network reports for an ad it had loaded (for instance, a failed show).
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
