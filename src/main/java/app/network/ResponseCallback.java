package app.network;

import retrofit2.Response;

/** Receives a request's reply, or its error ("1" when the network could not be reached), keyed by request code. */
public interface ResponseCallback {
    /**
     * A raw Retrofit Response; converting its body is up to the receiver.
     */
    void onReceiveResult(int requestCode, Response response);

    void onReceiveError(int requestCode, String error);
}
