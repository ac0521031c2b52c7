/*
 * Offers a default-argument helper that clears selected descriptors and lists, then builds a
 * session descriptor from the owner's source unless the owner is closed.
 */
package unnamed;

import java.util.List;

public interface SessionFactory {

    // Each set bit of the mask replaces the matching argument with null
    static SessionDescriptor create$default(SessionOwner sessionOwner, MediaSessionDescriptor mediaSessionDescriptor, SampleSessionDescriptor sampleSessionDescriptor, DecoderSessionDescriptor decoderSessionDescriptor, List firstList, List secondList, List thirdList, int mask) {
        SessionDescriptor descriptor;
        // Bits 1, 2 and 4 clear the media, sample and decoder descriptors, and 8, 16 and 32 the
        // three lists; mask 5 clears the media and decoder descriptors.
        if ((mask & 1) != 0) {
            mediaSessionDescriptor = null;
        }
        if ((mask & 2) != 0) {
            sampleSessionDescriptor = null;
        }
        if ((mask & 4) != 0) {
            decoderSessionDescriptor = null;
        }
        if ((mask & 8) != 0) {
            firstList = null;
        }
        if ((mask & 16) != 0) {
            secondList = null;
        }
        if ((mask & 32) != 0) {
            thirdList = null;
        }
        // A closed owner gets a warning and a null result instead of a build, so callers must
        // handle null.
        if (sessionOwner.closed.getValue()) {
            SessionLog.warn("", sessionOwner, " after close.");
            descriptor = null;
        } else {
            // The fifth build argument is always null here, and build$default is called with mask
            // 8.
            descriptor = SessionBuilder.build$default(sessionOwner.source, mediaSessionDescriptor, sampleSessionDescriptor, decoderSessionDescriptor, null, firstList, secondList, thirdList, 8);
        }
        return descriptor;
    }
}
