/*
 * All four channels share one codec and one messenger, so registering and clearing always affect
 * the full set together.
 */
package unnamed;

/** Registers the handlers of the ResolutionStrategy Pigeon channels, or clears them when no api is given. */
public abstract class ResolutionStrategyChannel {
    public static void setUpChannels(Messenger binaryMessenger, PigeonApi api) {
        // The registrar's codec is used when an api exists; otherwise a new DefaultCodec(1) stands
        // in, since there is no registrar to read.
        Codec codec =
                api != null ? api.registrar.getCodec() : new DefaultCodec(1);

        // The channel name is the key the other side sends to, so changing it would leave the
        // handler unreachable.
        ChannelWrapper constructorChannel = new ChannelWrapper(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy"
                        + ".pigeon_defaultConstructor", codec, null, 8);
        if (api != null) {
            // Each channel gets a handler with a distinct integer, 0 here and 1, 2, 3 below, in
            // the order the channels are set up.
            constructorChannel.setHandler(new StrategyHandler(api, 0));
        } else {
            constructorChannel.setHandler(null);
        }
        ChannelWrapper channel = new ChannelWrapper(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy"
                        + ".highestAvailableStrategy", codec, null, 8);
        if (api != null) {
            channel.setHandler(new StrategyHandler(api, 1));
        } else {
            channel.setHandler(null);
        }
        // The channel local is reused for the remaining channels; each new wrapper replaces the
        // previous one.
        channel = new ChannelWrapper(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getBoundSize",
                codec, null, 8);
        if (api != null) {
            channel.setHandler(new StrategyHandler(api, 2));
        } else {
            channel.setHandler(null);
        }
        channel = new ChannelWrapper(binaryMessenger,
                "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getFallbackRule",
                codec, null, 8);
        if (api != null) {
            channel.setHandler(new StrategyHandler(api, 3));
        } else {
            channel.setHandler(null);
        }
    }
}
