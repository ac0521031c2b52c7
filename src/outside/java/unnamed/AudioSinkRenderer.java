/*
 * Produces placeholder output for the player: silent audio, a single black frame, or both. start
 * sets the start position, declares the tracks and then calls drainPending. drainPending tries to
 * claim a buffer for each output still needed; if a claim returns null, it posts a delayed
 * runnable with this renderer after 10 ms. The two drained flags record which outputs are done,
 * and getProgress reads them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class AudioSinkRenderer implements Renderer {

	// Set once the corresponding output has been produced:
	public boolean primaryDrained; // silence
	public boolean secondaryDrained; // black frame

	public final PlayerImpl player; // enclosing scope

	public final long startPositionUs;

	public final boolean hasAudio;
	public final boolean hasVideo;

	public final AudioFormat2 placeholderFormat;
	public final AudioFormat2 silentAudioFormat;

	public AudioSinkRenderer(PlayerImpl enclosing, long startPositionUs) {
		player = enclosing;

		this.startPositionUs = startPositionUs;

		// Audio is needed when the player asks for it or its track types contain 1; video uses 2.
		// The check below needs at least one of them.
		hasAudio = enclosing.needsAudio || enclosing.trackTypes.contains(1);
		hasVideo = enclosing.needsVideo || enclosing.trackTypes.contains(2);
		Preconditions.check(hasAudio || hasVideo);

		FormatBuilder placeholderBuilder = new FormatBuilder();
		placeholderBuilder.sampleMimeType = MimeTypes.normalize("audio/raw");
		placeholderFormat = new AudioFormat2(placeholderBuilder);
		FormatBuilder silentBuilder = new FormatBuilder();
		silentBuilder.sampleMimeType = MimeTypes.normalize("audio/raw");
		// Silence is 44100 Hz, 2 channels, pcmEncoding 2. The placeholder format only carries the
		// raw-audio mime type, and start registers it as the audio track.
		silentBuilder.sampleRate = 44100;
		silentBuilder.channelCount = 2;
		silentBuilder.pcmEncoding = 2;
		silentAudioFormat = new AudioFormat2(silentBuilder);
	}

	public final void drainPending() {
		final boolean drainAudio = hasAudio && !primaryDrained;
		final boolean drainVideo = hasVideo && !secondaryDrained;
		// Calling this after every needed output is done fails the check.
		Preconditions.check(drainAudio || drainVideo);

		PlayerImpl enclosing = player;
		try {
			boolean audioPending = false;
			boolean videoPending = false;
			if (drainAudio) {
				// silence
				ClaimedBuffer claimedBuffer = enclosing.claim(silentAudioFormat);
				if (claimedBuffer == null) {
					audioPending = true;
				} else {
					PlayerImpl owner = claimedBuffer.owner;
					// The claimed buffer's owner has its pending count decremented. When the count
					// reaches zero and the owner is not done, a CloseRunnable for the buffer is
					// posted to the owner's main handler.
					if (owner.pendingCount.decrementAndGet() == 0 && !owner.isDone()) {
						owner.mainHandler.post(new CloseRunnable(17, claimedBuffer));
					}
					primaryDrained = true;
				}
			}
			if (drainVideo) {
				// The claim result is only tested for null; the frame itself goes through
				// queueBitmap.
				if (enclosing.claim(PlayerImpl.PLACEHOLDER_IMAGE_FORMAT) == null) {
					videoPending = true;
				} else {
					// black frame
					Bitmap blackFrame = Bitmap.createBitmap(new int[] { Color.BLACK }, 1, 1, Bitmap.Config.ARGB_8888);
					enclosing.queueBitmap(blackFrame);
					secondaryDrained = true;
				}
			}

			// Outputs that are already done have their flags set, so a later pass does not produce
			// them again.
			if (audioPending || videoPending) {
				enclosing.mainHandler.handler.postDelayed(new CloseRunnable(16, this), 10L); // poll until available
			}
		} catch (PlaybackException pe) {
			// A PlaybackException is reported as is; any other runtime exception is wrapped with
			// code 1000.
			enclosing.onError(pe);
		} catch (RuntimeException re) {
			enclosing.onError(PlaybackException.create(1000, re));
		}
	}

	// Renderer interface

	@Override
	public final Timeline3 getMetadata() { return Timeline2.DEFAULT; }

	@Override
	public final int getProgress(RendererConfig config) {
		final boolean wantsAudio = hasAudio && !primaryDrained;
		final boolean wantsVideo = hasVideo && !secondaryDrained;

		// For example, an audio-only renderer reports 50 before the silence is drained and 99
		// after. Both outputs pending gives 0. The method returns 2 in every case.
		if (wantsAudio && wantsVideo) {
			config.progress = 0;
		} else if (wantsAudio || wantsVideo) {
			config.progress = 50;
		} else {
			config.progress = 99;
		}
		return 2;
	}

	@Override
	public final void release() { }

	@Override
	public final void start() {
		final long start = startPositionUs;
		PlayerImpl enclosing = player;
		enclosing.setStartPosition(start);

		// The track count is 2 only when both outputs exist. Both addTrack calls pass 2 as their
		// first argument.
		enclosing.setTrackCount(hasVideo && hasAudio ? 2 : 1);
		if (hasAudio) {
			enclosing.addTrack(2, placeholderFormat);
		}
		if (hasVideo) {
			enclosing.addTrack(2, PlayerImpl.PLACEHOLDER_IMAGE_FORMAT);
		}
		drainPending();
	}

}
