/*
 * Wires three messenger channels, observe, removeObservers and getValue, to a live-data host. When
 * a host is given, each channel gets a ListenerAdapter tagged 0, 1 or 2 and the host's codec. When
 * the host is null, each channel's handler is set to null and a DefaultCodec(1) is used.
 */
package unnamed;

public abstract class LiveDataApi {
    public LiveDataApi() {
    }

    public static void setUp(BinaryMessenger messenger, LiveDataHost api) {
        ChannelCodec codec;
        // Throws NullPointerException right away for a null messenger, before any channel is
        // touched.
        messenger.getClass();

        if (api != null) {
            codec = api.codecSource.getCodec();
        } else {
            codec = new DefaultCodec(1);
        }

        ChannelHandle opt;
        ChannelHandle channelHandle = new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.observe", codec, null, 8);
        if (api != null) {
            opt = channelHandle;
            // Adapter tag 0 goes to observe, 1 to removeObservers and 2 to getValue; the adapter
            // uses the tag to choose the call.
            channelHandle.setHandler(new ListenerAdapter(api, 0));
        } else {
            opt = channelHandle;
            opt.setHandler(null);
        }
        opt = new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.removeObservers", codec, null, 8);
        if (api != null) {
            opt.setHandler(new ListenerAdapter(api, 1));
        } else {
            opt.setHandler(null);
        }
        opt = new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android_camerax.LiveData.getValue", codec, null, 8);
        if (api != null) {
            opt.setHandler(new ListenerAdapter(api, 2));
        } else {
            opt.setHandler(null);
        }
    }
}
