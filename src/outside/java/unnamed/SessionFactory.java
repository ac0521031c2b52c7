package unnamed;

import java.util.List;

public interface SessionFactory {

    // Each set bit of the mask replaces the matching argument with null
    static SessionDescriptor create$default(SessionOwner sessionOwner, MediaSessionDescriptor mediaSessionDescriptor, SampleSessionDescriptor sampleSessionDescriptor, DecoderSessionDescriptor decoderSessionDescriptor, List firstList, List secondList, List thirdList, int i) {
        SessionDescriptor descriptor;
        if ((i & 1) != 0) {
            mediaSessionDescriptor = null;
        }
        if ((i & 2) != 0) {
            sampleSessionDescriptor = null;
        }
        if ((i & 4) != 0) {
            decoderSessionDescriptor = null;
        }
        if ((i & 8) != 0) {
            firstList = null;
        }
        if ((i & 16) != 0) {
            secondList = null;
        }
        if ((i & 32) != 0) {
            thirdList = null;
        }
        if (sessionOwner.closed.getValue()) {
            SessionLog.warn("", sessionOwner, " after close.");
            descriptor = null;
        } else {
            descriptor = SessionBuilder.build$default(sessionOwner.source, mediaSessionDescriptor, sampleSessionDescriptor, decoderSessionDescriptor, null, firstList, secondList, thirdList, 8);
        }
        return descriptor;
    }
}
