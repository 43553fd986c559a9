package app.callback;

/**
 * Interface for callbacks that return a string result.
 */
public interface StringCallback {
    /**
     * Called with a string result.
     * @param result The string result.
     */
    void onResult(String result);
}
