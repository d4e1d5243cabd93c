// Stand-in for the MobSDK SMS SDK (cn.smssdk), which can't be had here: the callback that
// SMSSDK calls when a request for a code or the check of a typed code is done.
package cn.smssdk;

/**
 * Receives the outcome of SMSSDK's requests: event is SMSSDK.EVENT_GET_VERIFICATION_CODE or
 * EVENT_SUBMIT_VERIFICATION_CODE, result is SMSSDK.RESULT_COMPLETE or RESULT_ERROR, and data is a
 * Throwable that says what went wrong when the result is an error.
 */
public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
