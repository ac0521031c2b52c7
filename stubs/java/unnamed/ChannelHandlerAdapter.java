package unnamed;

/**
 * Stands in for the handler of Flutter's "flutter/sensitivecontent" channel. The helper it wraps has
 * no content-sensitivity methods, so every call is answered as not implemented.
 */
public final class ChannelHandlerAdapter implements EventStreamHandler {
    public final PodcastUpdateHelper helper;

    public ChannelHandlerAdapter(PodcastUpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        result.notImplemented();
    }
}
