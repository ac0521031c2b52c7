/*
 * Turns playback events from a player used as an asset loader into calls on AssetLoaderController.
 * A timeline change in state 1 records whether a usable duration is known and seeks to it. Track
 * availability counts the wanted track types, sets the controller's mode and starts playback. A
 * player error becomes an export failure with a mapped code. Runtime exceptions in the first two
 * callbacks and every non-timeout player error end in onError, so failures reach the controller by
 * one route.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.C;

public final class ExoAssetLoaderListener implements PlayerCallbacks {
    /**
     * Receives the seek, mode and error calls the callbacks produce.
     */
    public final AssetLoaderController assetLoaderController;
    /**
     * Holds the state number, the player controller, the context and the input media item that the
     * callbacks read, and the state they update.
     */
    public final AssetLoaderState assetLoaderState;

    public ExoAssetLoaderListener(AssetLoaderState assetLoaderState, AssetLoaderController assetLoaderController) {
        this.assetLoaderState = assetLoaderState;
        this.assetLoaderController = assetLoaderController;
    }

    @Override // unnamed.PlayerCallbacks
    public final void onTimelineChanged(Timeline timeline, int reason) {
        AssetLoaderState assetLoaderState = this.assetLoaderState;
        AssetLoaderController assetLoaderController = this.assetLoaderController;
        try {
            // Timeline changes are ignored unless the state is 1; once this handler moves it to 2
            // or 3, later timeline changes do nothing.
            if (assetLoaderState.state == 1) {
                TimelineWindow window = new TimelineWindow();
                // Only window 0 is read, so a multi-window timeline is judged by its first window
                // alone.
                timeline.getWindow(0, window);
                // A placeholder window returns without touching the state, leaving it at 1 so a
                // later real timeline is still handled.
                if (!window.placeholder) {
                    long durationUs = window.durationUs;
                    // A zero, negative or C.TIME_UNSET duration selects state 3. Any positive
                    // known duration selects 2; for example, 4000000 microseconds gives state 2.
                    assetLoaderState.state = (durationUs <= 0 || durationUs == C.TIME_UNSET) ? 3 : 2;
                    // The seek uses the raw durationUs even when state 3 was chosen, so
                    // C.TIME_UNSET or a non-positive value is passed on unchanged.
                    assetLoaderController.seekTo(durationUs);
                    return;
                }
                return;
            }
            return;
        } catch (RuntimeException e) {
            // Runtime failures, including ones thrown by getWindow or seekTo, are reported with
            // code 1000 instead of escaping the callback.
            assetLoaderController.onError(ExportFailure.wrap(1000, e));
        }
    }

    @Override // unnamed.PlayerCallbacks
    public final void onTracksAvailable(TrackGroups trackGroups) {
        AssetLoaderController assetLoaderController = this.assetLoaderController;
        AssetLoaderState assetLoaderState = this.assetLoaderState;
        try {
            // The count is the number of distinct types 1 and 2 present, 0 to 2, not the number of
            // groups; two groups of type 1 still count once.
            int trackCount = trackGroups.hasType(1) ? 1 : 0;
            if (trackGroups.hasType(2)) {
                trackCount++;
            }
            // This loop only logs groups of other types; they neither stop loading nor change the
            // count.
            for (int i = 0; i < trackGroups.groups.size(); i++) {
                int trackType = ((TrackGroupEntry) trackGroups.groups.get(i)).trackGroup.trackType;
                if (trackType != 1 && trackType != 2) {
                    TrackLog.warn("Unsupported track type: ", trackType, "ExoPlayerAssetLoader");
                }
            }
            // With at least one wanted type, setMode gets the count before playWhenReady is
            // switched on. The stored controller is cast to PlayerController, and a different type
            // would throw ClassCastException, caught below.
            if (trackCount > 0) {
                assetLoaderController.setMode(trackCount);
                ((PlayerController) assetLoaderState.controller).setPlayWhenReady(true);
                return;
            }
            // No wanted track was found. The input URI is resolved to a MIME type using the stored
            // context, and a null result skips the image hint.
            String resolve = AssetPathResolver.resolve((Context) assetLoaderState.context, ((MediaItemConfig) assetLoaderState.input).uri);
            // The failure uses code 1001, and the message carries the image-duration hint only
            // when the resolved type is an image.
            assetLoaderController.onError(ExportFailure.wrap(1001, new IllegalStateException("The asset loader has no audio or video track to output." + ((resolve == null || !MimeTypes.isImage(resolve)) ? "" : " Try setting an image duration on input image MediaItems."))));
        } catch (RuntimeException e) {
            // Any runtime failure here, such as a failed cast of the stored controller, context or
            // input, is reported with code 1000.
            assetLoaderController.onError(ExportFailure.wrap(1000, e));
        }
    }

    @Override // unnamed.PlayerCallbacks
    public final void onPlayerError(PlaybackException error) {
        // The cause is checked first because a release timeout arrives wrapped inside the
        // PlaybackException.
        Throwable cause = error.getCause();
        // A release timeout whose code is 1 is only logged and never reaches onError, so it does
        // not fail the export.
        if ((cause instanceof ReleaseTimeoutException) && ((ReleaseTimeoutException) cause).code == 1) {
            LogUtil.logErrorWithThrowable("ExoPlayerAssetLoader", "Releasing the player timed out.", error);
        } else {
            // The name starts as ERROR_CODE_UNSPECIFIED and keeps it for code 1000, whose case
            // breaks without assigning.
            String errorName = "ERROR_CODE_UNSPECIFIED";
            // The nested switches test the code band by band, from negative codes through the
            // 1000s, 2000s, 3000s, 4000s and 5000s to the 6000s and 7000s. Each default drops to
            // the next band, so an unlisted code such as -101 or 2009 passes every switch.
            switch (error.errorCode) {
                case -110:
                    errorName = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                    break;
                case -109:
                    errorName = "ERROR_CODE_END_OF_PLAYLIST";
                    break;
                case -108:
                    errorName = "ERROR_CODE_SETUP_REQUIRED";
                    break;
                case -107:
                    errorName = "ERROR_CODE_SKIP_LIMIT_REACHED";
                    break;
                case -106:
                    errorName = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                    break;
                case -105:
                    errorName = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                    break;
                case -104:
                    errorName = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                    break;
                case -103:
                    errorName = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                    break;
                case -102:
                    errorName = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                    break;
                case -100:
                    errorName = "ERROR_CODE_DISCONNECTED";
                    break;
                case -6:
                    errorName = "ERROR_CODE_NOT_SUPPORTED";
                    break;
                case -4:
                    errorName = "ERROR_CODE_PERMISSION_DENIED";
                    break;
                case -3:
                    errorName = "ERROR_CODE_BAD_VALUE";
                    break;
                case -2:
                    errorName = "ERROR_CODE_INVALID_STATE";
                    break;
                default:
                    switch (error.errorCode) {
                        case 1000:
                            break;
                        case 1001:
                            errorName = "ERROR_CODE_REMOTE_ERROR";
                            break;
                        case 1002:
                            errorName = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                            break;
                        case 1003:
                            errorName = "ERROR_CODE_TIMEOUT";
                            break;
                        case 1004:
                            errorName = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                            break;
                        default:
                            switch (error.errorCode) {
                                case 2000:
                                    errorName = "ERROR_CODE_IO_UNSPECIFIED";
                                    break;
                                case 2001:
                                    errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                    break;
                                case 2002:
                                    errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                    break;
                                case 2003:
                                    errorName = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                    break;
                                case 2004:
                                    errorName = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                    break;
                                case 2005:
                                    errorName = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                    break;
                                case 2006:
                                    errorName = "ERROR_CODE_IO_NO_PERMISSION";
                                    break;
                                case 2007:
                                    errorName = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                    break;
                                case 2008:
                                    errorName = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                    break;
                                default:
                                    switch (error.errorCode) {
                                        case 3001:
                                            errorName = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                            break;
                                        case 3002:
                                            errorName = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                            break;
                                        case 3003:
                                            errorName = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                            break;
                                        case 3004:
                                            errorName = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                            break;
                                        default:
                                            switch (error.errorCode) {
                                                case 4001:
                                                    errorName = "ERROR_CODE_DECODER_INIT_FAILED";
                                                    break;
                                                case 4002:
                                                    errorName = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                    break;
                                                case 4003:
                                                    errorName = "ERROR_CODE_DECODING_FAILED";
                                                    break;
                                                case 4004:
                                                    errorName = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                    break;
                                                case 4005:
                                                    errorName = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                    break;
                                                case 4006:
                                                    errorName = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                    break;
                                                default:
                                                    switch (error.errorCode) {
                                                        case 5001:
                                                            errorName = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                            break;
                                                        case 5002:
                                                            errorName = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                            break;
                                                        case 5003:
                                                            errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                            break;
                                                        case 5004:
                                                            errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                            break;
                                                        default:
                                                            switch (error.errorCode) {
                                                                case 6000:
                                                                    errorName = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                    break;
                                                                case 6001:
                                                                    errorName = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                    break;
                                                                case 6002:
                                                                    errorName = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                    break;
                                                                case 6003:
                                                                    errorName = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                    break;
                                                                case 6004:
                                                                    errorName = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                    break;
                                                                case 6005:
                                                                    errorName = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                    break;
                                                                case 6006:
                                                                    errorName = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                    break;
                                                                case 6007:
                                                                    errorName = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                    break;
                                                                case 6008:
                                                                    errorName = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                    break;
                                                                case 7000:
                                                                    errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                                                                    break;
                                                                case 7001:
                                                                    errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                                                                    break;
                                                                default:
                                                                    // Codes that match no case split at 1000000: that
                                                                    // value and above get the custom label, anything
                                                                    // lower gets the invalid label.
                                                                    errorName = error.errorCode >= 1000000 ? "custom error code" : "invalid error code";
                                                                    break;
                                                            }
                                                    }
                                            }
                                    }
                            }
                    }
            }
            // The chosen name is looked up in ExportFailure.codesByName; for example, code 2005
            // becomes ERROR_CODE_IO_FILE_NOT_FOUND, and the map's number for that name is used.
            Object num = ExportFailure.codesByName.get(errorName);
            // A name absent from the map falls back to 1000, the same code the other callbacks use
            // for runtime failures.
            int intValue = num != null ? (Integer) num : 1000;
            AssetLoaderController assetLoaderController = this.assetLoaderController;
            // The whole PlaybackException, not just its cause, is passed to wrap along with the
            // mapped code.
            assetLoaderController.onError(ExportFailure.wrap(intValue, error));
        }
    }
}
