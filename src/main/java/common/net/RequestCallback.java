package common.net;

public interface RequestCallback {

    void onSuccess(String response);

    /** code is the HTTP status, or -1 when no answer came. */
    void onFailure(int code, String response);
}
