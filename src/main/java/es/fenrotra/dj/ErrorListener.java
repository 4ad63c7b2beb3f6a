/*
 * Handles player errors for MyVideoView: logs both codes, sets current and target state to
 * STATE_ERROR so playback calls become no-ops, hides any attached controller and forwards to the
 * user error listener. openVideo also calls it directly when the source cannot be opened.
 */
package es.fenrotra.dj;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    ErrorListener(MyVideoView myvideoview) {
        videoView = myvideoview;
    }

    final MyVideoView videoView;

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d(videoView.tag, "Error: " + framework_err + "," + impl_err);

        videoView.currentState = MyVideoView.STATE_ERROR;
        videoView.targetState = MyVideoView.STATE_ERROR;

        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        // Whatever the user listener answers, the result is true.
        if (videoView.errorListener != null) {
            if (videoView.errorListener.onError(videoView.mediaPlayer,
                    framework_err, impl_err)) {
                return true;
            }
        }

        // return true so onCompletion will not be called
        return true;
    }
}
