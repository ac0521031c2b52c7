/*
 * Bridges a platform method channel to native media work: it probes video or audio files, decodes
 * a time window of a video's first audio track into a mono 16-bit WAV file, and tracks per-owner
 * file tokens. Decodes run one at a time on a single-thread executor, and their outcomes are
 * posted back through a main-looper handler. Picker launches and decodes share activeDecodes,
 * keyed by owner/request pair, and tokens move from tokens to releasedTokens when their files are
 * deleted. close re-posts itself onto the main looper, cancels jobs and stops the executor.
 * finishClose answers the queued close callbacks only after closeResult has been set.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.telmerex.telmerex.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalVideoBridge {
  /**
   * 3 hours in microseconds: 3 * 60 * 60 * 1,000,000 = 10,800,000,000. The leading long literal
   * keeps the product from overflowing int.
   */
  private static final long MAX_SOURCE_DURATION_US = 3L * 60 * 60 * 1_000_000;
  /**
   * 300,000,000 µs is 300 seconds, the longest cue window startDecode accepts.
   */
  private static final long MAX_CUE_US = 300_000_000L;
  /**
   * 32 MiB (33,554,432 bytes) including the 44-byte header. At 48 kHz mono 16-bit that is
   * (33,554,432 - 44) / 2 = 16,777,194 samples, about 349 seconds.
   */
  private static final long MAX_WAV_BYTES = 32L * 1024 * 1024;
  public final ActivityResultLauncher picker;
  public final MainActivity activity;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public final File cacheDir;
  public final ChannelWrapper methodChannel;
  /**
   * Close callbacks waiting for the outcome. finishClose snapshots and empties the list before
   * invoking them.
   */
  public final ArrayList<Callback> waiters = new ArrayList<Callback>();
  /**
   * Holds both decode jobs and picker jobs, so one owner/request pair can have only one of either
   * in flight.
   */
  public final LinkedHashMap<OwnerRequest, DecodeJob> activeDecodes =
    new LinkedHashMap<OwnerRequest, DecodeJob>();
  /**
   * Live tokens by token string. Each entry names the file that is deleted when the token is
   * released.
   */
  public final LinkedHashMap<String, TokenEntry> tokens = new LinkedHashMap<String, TokenEntry>();
  /**
   * Remembers the owner and requestId of tokens already released, so a repeated release call can
   * still be answered.
   */
  public final LinkedHashMap<String, KeyValue> releasedTokens = new LinkedHashMap<String, KeyValue>();
  /**
   * Stays null until the close outcome is known, and finishClose does nothing while it is null.
   */
  public Boolean closeResult;
  /**
   * The job and picker kind of the single picker launch in progress. A non-null value blocks
   * further picker requests.
   */
  public KeyValue pendingPicker;
  /**
   * Set once the channel handler and picker registration have been removed, so close removes them
   * only once.
   */
  public boolean detached;
  public boolean closing;
  public boolean closed;
  public LocalVideoBridge(MainActivity host, BinaryMessenger messenger) {
    this.activity = host;
    // A random UUID gives each bridge instance its own cache subdirectory.
    this.cacheDir = new File(host.getCacheDir(), "telmerex_local_video/" + UUID.randomUUID());
    this.methodChannel = new ChannelWrapper(messenger, "app.telmerex/local_video");
    // The same handler class serves both picker results and incoming method calls.
    this.picker = host.registerForActivityResult(new VideoRequestHandler(this), new ActivityResultContract(1));
    this.methodChannel.setMethodCallHandler(new VideoRequestHandler(this));
  }

  /**
   * Decodes samples between startUs and endUs into target as mono 16-bit WAV. It returns the final
   * sample rate, the count of mono samples written and the timestamp of the first kept frame. The
   * job's cancelled flag and an 8-second wall-clock limit are checked on every loop pass. The
   * codec and extractor are released in the finally block whether or not decoding succeeds.
   */
  public static Map decodeToWav(DecodeJob job, File source, File target, long startUs, long endUs) throws IOException {
    MediaExtractor extractor = new MediaExtractor();
    MediaCodec codec = null;
    try {
      extractor.setDataSource(source.getAbsolutePath());
      // Walks track indices 0 to trackCount - 1 and keeps the first one whose mime starts with
      // "audio/".
      Iterator<?> candidates = kotlin.ranges.RangesKt.until(0, extractor.getTrackCount()).iterator();
      Integer track = null;
      while (candidates.hasNext()) { Object candidate = candidates.next(); String currentMime = extractor.getTrackFormat(((Number) candidate).intValue()).getString("mime"); if ((currentMime != null) && (currentMime.startsWith("audio/"))) { track = (Integer) candidate; break; } }
      if (track == null) throw new IllegalStateException("No original audio track");
      MediaFormat format = extractor.getTrackFormat(track); extractor.selectTrack(track);
      // Seeking to the sync sample at or before startUs can start decoding early. Frames before
      // startUs are dropped in the frame loop below.
      extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
      codec = MediaCodec.createDecoderByType(format.getString("mime")); codec.configure(format, null, null, 0); codec.start();
      // These values come from the track format and are replaced when the decoder reports its real
      // output format.
      int sampleRate = format.getInteger("sample-rate"); int channels = format.getInteger("channel-count"); int encoding = AudioFormat.ENCODING_PCM_16BIT;
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      // A pcmOriginUs of -1 means no frame has been kept yet. written counts mono samples, not
      // bytes.
      long pcmOriginUs = -1L; long written = 0; long start = SystemClock.elapsedRealtime(); boolean inputDone = false; boolean outputDone = false;
      // The 44 placeholder bytes reserve room for the header, which is overwritten after the loop
      // once the sample count is known.
      try (RandomAccessFile output = new RandomAccessFile(target, "rw")) {
        // Placeholder for the WAV header, written once the sample count is known.
        output.write(new byte[44]);
        while (!outputDone) {
          if (job.cancelled.get()) throw new IllegalStateException("cancelled");
          if (SystemClock.elapsedRealtime() - start > 8_000L) throw new IllegalStateException("Original decode timed out");
          if (!inputDone) {
            int input = codec.dequeueInputBuffer(10_000);
            if (input >= 0) {
              ByteBuffer buffer = codec.getInputBuffer(input);
              int size = extractor.readSampleData(buffer, 0);
              // Input ends with an empty end-of-stream buffer when the extractor runs dry or the
              // next sample is at or past endUs.
              if (size < 0 || extractor.getSampleTime() >= endUs) { codec.queueInputBuffer(input, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM); inputDone = true; }
              else { codec.queueInputBuffer(input, 0, size, extractor.getSampleTime(), 0); extractor.advance(); }
            }
          }
          int outputIndex = codec.dequeueOutputBuffer(info, 10_000);
          if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat outputFormat = codec.getOutputFormat();
            int rate = outputFormat.getInteger("sample-rate");
            // A rate change after samples are written is rejected, because the header can record
            // only one rate.
            if (written != 0 && rate != sampleRate) throw new IllegalArgumentException("PCM rate changed");
            channels = outputFormat.getInteger("channel-count");
            encoding = outputFormat.containsKey("pcm-encoding") ? outputFormat.getInteger("pcm-encoding") : AudioFormat.ENCODING_PCM_16BIT;
            // Only 8,000 to 192,000 Hz, 1 to 8 channels, and 16-bit integer or float PCM are
            // accepted.
            if (rate < 8_000 || rate > 192_000 || channels < 1 || channels > 8 || !CollectionsKt.listOf(new Integer[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_FLOAT}).contains(encoding)) throw new IllegalArgumentException("Failed requirement.");
            sampleRate = rate;
            continue;
          }
          // Other negative indices, such as try-again-later, simply loop back to feed more input.
          if (outputIndex < 0) continue;
          // The buffer is duplicated so that setting native byte order does not alter the codec's
          // own buffer.
          ByteBuffer pcm = codec.getOutputBuffer(outputIndex).duplicate().order(ByteOrder.nativeOrder());
          // Example: 4,096 bytes of stereo 16-bit PCM gives 4,096 / (2 * 2) = 1,024 frames, which
          // become 2,048 bytes of mono output.
          int bytesPerSample = encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2; int frames = info.size / (channels * bytesPerSample);
          ByteBuffer converted = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN);
          for (int frame = 0; frame < frames; frame++) {
            // Example: a buffer at 1,000,000 µs with frame 480 at 48,000 Hz gives 1,000,000 +
            // 480,000,000 / 48,000 = 1,010,000 µs.
            long frameUs = info.presentationTimeUs + ((long) frame * 1_000_000L / sampleRate);
            if (frameUs < startUs || frameUs >= endUs) continue;
            if (pcmOriginUs < 0L) pcmOriginUs = frameUs;
            // Each kept frame must land within one sample period plus 2 µs of origin + written /
            // rate. At 48,000 Hz the tolerance is 20 + 2 = 22 µs, so gaps or overlaps between
            // buffers fail.
            if (Math.abs(frameUs - (pcmOriginUs + ((long) written * 1_000_000L / sampleRate))) > (1_000_000L / sampleRate) + 2L) throw new IllegalArgumentException("Non-contiguous source PCM");
            double total = 0.0;
            for (int channel = 0; channel < channels; channel++) {
              // Samples are interleaved by frame, so channel c of frame f starts at offset + (f *
              // channels + c) * bytesPerSample.
              int index = info.offset + (((frame * channels) + channel) * bytesPerSample);
              total += bytesPerSample == 4 ? pcm.getFloat(index) : pcm.getShort(index) / 32_768.0;
            }
            // Downmix to mono by averaging all channels.
            double value = total / channels; if (!Double.isFinite(value)) throw new IllegalArgumentException("Failed requirement.");
            // The value is clamped to [-1, 1]. Negatives then scale by 32,768 and positives by
            // 32,767, so -1.0 maps to -32,768 and 1.0 to 32,767 without overflowing short.
            double normalized = value < -1.0 ? -1.0 : (value > 1.0 ? 1.0 : value);
            converted.putShort((short) (normalized * (normalized < 0.0 ? 32_768 : 32_767))); written++;
            // The size limit is checked after every sample, so an oversized cue fails as soon as
            // it crosses the limit.
            if ((written * 2L) + 44L > MAX_WAV_BYTES) throw new IllegalArgumentException("Original cue exceeds local decode limit");
          }
          output.write(converted.array(), 0, converted.position());
          // Output finishes on the end-of-stream flag or once a buffer starts at or past endUs.
          outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || info.presentationTimeUs >= endUs;
          codec.releaseOutputBuffer(outputIndex, false);
        }
        if (written <= 0L || pcmOriginUs < startUs) throw new IllegalArgumentException("Failed requirement.");
        // The real header replaces the placeholder, and the sync forces the file to storage before
        // the result is returned.
        output.seek(0L); output.write(wavHeader(sampleRate, (int) written)); output.getFD().sync();
      }
      return MapBuilders.linkedHashMapOf(new KeyValue("sampleRate", sampleRate), new KeyValue("sampleCount", written), new KeyValue("sourceStartUs", pcmOriginUs));
    } finally { try { if (codec != null) { try { codec.stop(); } finally { codec.release(); } } } finally { extractor.release(); } }
  }

  /**
   * Reads the file in 64 KiB chunks into SHA-256 and appends the text the formatter produces for
   * each digest byte.
   */
  public static String sha256Hex(File file) throws IOException, NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    try (FileInputStream input = new FileInputStream(file)) {
      byte[] buffer = new byte[65_536];
      while (true) {
        int read = input.read(buffer);
        if (read < 0) break;
        digest.update(buffer, 0, read);
      }
    }
    byte[] bytes = digest.digest();
    Callback formatter = new HexByteFormatter(9);
    StringBuilder hex = new StringBuilder();
    for (byte value : bytes) {
      hex.append((CharSequence) formatter.invoke(Byte.valueOf(value)));
    }
    return hex.toString();
  }

  // 44-byte header for mono 16-bit PCM WAV data.
  public static byte[] wavHeader(int rate, int samples) {
    // Fields follow the RIFF layout: chunk size 36 + data bytes, fmt size 16, format 1 (PCM), 1
    // channel, rate, byte rate rate * 2, block align 2 and 16 bits. Example: 48,000 samples gives
    // 96,000 data bytes and a RIFF size of 96,036.
    ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
    header.put("RIFF".getBytes(Charsets.UTF_8));
    header.putInt(36 + (samples * 2)); header.put("WAVEfmt ".getBytes(Charsets.UTF_8));
    header.putInt(16); header.putShort((short) 1); header.putShort((short) 1); header.putInt(rate);
    header.putInt(rate * 2); header.putShort((short) 2); header.putShort((short) 16);
    header.put("data".getBytes(Charsets.UTF_8)); header.putInt(samples * 2);
    return header.array();
  }

  /**
   * ownerId is required, while a missing requestId defaults to "release". Both must be non-blank.
   */
  public static OwnerRequest parseOwnerRequest(MethodCall call) {
    String owner = (String) call.argument("ownerId"); if (owner == null) { Checks.fail("Missing owner"); return null; }
    String request = (String) call.argument("requestId"); if (request == null) request = "release";
    if (kotlin.text.StringsKt.isBlank(owner) || kotlin.text.StringsKt.isBlank(request)) { Checks.failRequirement("Failed requirement."); return null; }
    return new OwnerRequest(owner, request);
  }

  /**
   * Any video or audio track whose duration exceeds the limit rejects the file. If several video
   * tracks exist, the last one supplies the size and duration.
   */
  public static Map probeVideo(File file) throws IOException {
    MediaExtractor extractor = new MediaExtractor();
    try {
      extractor.setDataSource(file.getAbsolutePath());
      MediaFormat video = null;
      boolean audio = false;
      for (int index = 0; index < extractor.getTrackCount(); index++) {
        MediaFormat format = extractor.getTrackFormat(index);
        String mime = format.getString("mime") != null ? format.getString("mime") : "";
        if (mime.startsWith("video/") || mime.startsWith("audio/")) {
          long duration = format.containsKey("durationUs") ? format.getLong("durationUs") : -1L;
          if (duration > MAX_SOURCE_DURATION_US) throw new IllegalArgumentException("视频时长须在 3 小时以内");
        }
        if (mime.startsWith("video/")) video = format;
        if (mime.startsWith("audio/")) audio = true;
      }
      if (video == null) throw new IllegalArgumentException("没有视频轨道");
      if (!audio) throw new IllegalArgumentException("视频没有原声音轨");
      long duration = video.getLong("durationUs");
      int width = video.getInteger("width");
      int height = video.getInteger("height");
      int rotation = video.containsKey("rotation-degrees") ? video.getInteger("rotation-degrees") : 0;
      // Rotation by 90 or 270 degrees swaps the reported size, so 1920x1080 rotated 90 is returned
      // as 1080x1920.
      if (rotation == 90 || rotation == 270) { int swap = width; width = height; height = swap; }
      if (!(duration > 0 && width > 0 && height > 0)) throw new IllegalArgumentException("Failed requirement.");
      if (duration > MAX_SOURCE_DURATION_US) throw new IllegalArgumentException("视频时长须在 3 小时以内");
      return MapBuilders.mapOf(new KeyValue[]{
        new KeyValue("durationUs", duration),
        new KeyValue("width", width),
        new KeyValue("height", height),
        new KeyValue("hasAudio", true)
      });
    } finally { extractor.release(); }
  }

  /**
   * Every audio track must declare a duration, and the longest one is reported.
   */
  public static Map probeAudio(File file) throws IOException {
    MediaExtractor extractor = new MediaExtractor();
    try {
      extractor.setDataSource(file.getAbsolutePath());
      boolean audio = false;
      long duration = 0L;
      for (int index = 0; index < extractor.getTrackCount(); index++) {
        MediaFormat format = extractor.getTrackFormat(index);
        String mime = format.getString("mime") != null ? format.getString("mime") : "";
        if (mime.startsWith("audio/")) {
          audio = true;
          if (!format.containsKey("durationUs")) throw new IllegalArgumentException("音频时长无效");
          duration = Math.max(duration, format.getLong("durationUs"));
        }
      }
      if (!audio || duration <= 0) throw new IllegalArgumentException("音频没有可用音轨");
      if (duration > MAX_SOURCE_DURATION_US) throw new IllegalArgumentException("音频时长须在 3 小时以内");
      return MapBuilders.mapOf(new KeyValue[]{
        new KeyValue("durationUs", duration),
        new KeyValue("hasAudio", true)
      });
    } finally { extractor.release(); }
  }

  /**
   * Deletes the files of every token matching both owner and requestId. It iterates a copy so
   * entries can be removed inside the loop. A token whose file cannot be deleted stays live and
   * makes the result false.
   */
  public final boolean releaseTokensFor(OwnerRequest request) {
    String owner = request.ownerId;
    boolean allDeleted = true;
    for (Map.Entry<String, TokenEntry> entry : ((Map<String, TokenEntry>) MapBuilders.copyOfMap(tokens)).entrySet()) {
      String key = entry.getKey();
      TokenEntry value = entry.getValue();
      String requestId = request.requestId;
      if (value.owner.equals(owner) && value.requestId.equals(requestId)) {
        if (value.file.exists() && !value.file.delete()) { allDeleted = false; continue; }
        tokens.remove(key);
        releasedTokens.put(key, new KeyValue(owner, requestId));
      }
    }
    return allDeleted;
  }

  public final void close(Callback callback) {
    // Close state is only changed on the main looper, so calls from other threads re-post
    // themselves there.
    if (!Objects2.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
      mainHandler.post(() -> close(callback));
      return;
    }
    // After a successful close, every later call succeeds immediately.
    if (closed) { callback.invoke(Boolean.TRUE); return; }
    waiters.add(callback);
    // While a close is running, later callers only queue and are answered together.
    if (closing) return;
    closing = true;
    closeResult = null;
    if (!detached) {
      methodChannel.setMethodCallHandler(null);
      picker.registry.unregister(picker.key);
    }
    detached = true;
    // Running decodes see this flag on their next loop pass and stop with a cancellation error.
    for (DecodeJob job : activeDecodes.values()) job.cancelled.set(true);
    KeyValue pending = this.pendingPicker;
    this.pendingPicker = null;
    if (pending != null) {
      DecodeJob job = (DecodeJob) pending.key;
      // An unfinished picker job is answered with neither a payload nor an error.
      if (!job.finished) deliverResult(job, null, null);
    }
    // shutdown lets already queued tasks run but rejects new ones.
    if (!executor.isShutdown()) executor.shutdown();
    new Thread(new DispatchTask(5, this), "telmerex-local-video-close").start();
  }

  /**
   * Validates the request, registers a DecodeJob and queues an AudioDecodeTask on the executor.
   */
  public final void startDecode(MethodCall call, OwnerRequest request, MethodResult result) throws IOException {
    if (activeDecodes.containsKey(request)) { Checks.failRequirement("Duplicate video decode"); return; }
    String sourcePath = (String) call.argument("sourcePath");
    if (sourcePath == null) { Checks.fail("Missing source"); return; }
    File file = new File(sourcePath);
    File filesDir = activity.getFilesDir().getCanonicalFile();
    // Only canonical files inside the app's files dir with a "local_video" path segment are accepted.
    if (!Objects2.areEqual(file.getAbsoluteFile(), file.getCanonicalFile()) || !file.isFile()
        || !file.getPath().startsWith(filesDir.getPath() + "/")
        || !kotlin.text.StringsKt.split(file.getPath(), new char[]{'/'}, false, 0).contains("local_video")) {
      Checks.failRequirement("Foreign local video path");
      return;
    }
    String mediaHash = (String) call.argument("mediaHash");
    if (mediaHash == null) { Checks.fail("Missing media hash"); return; }
    String cueId = (String) call.argument("cueId");
    if (cueId == null) { Checks.fail("Missing cue"); return; }
    long startUs = ((Number) call.argument("startUs")).longValue();
    long endUs = ((Number) call.argument("endUs")).longValue();
    // The window must be non-empty and at most MAX_CUE_US. For example, startUs 1,000,000 with
    // endUs 301,000,001 spans 300,000,001 µs and is rejected.
    if (startUs < 0L || endUs <= startUs || endUs - startUs > MAX_CUE_US) { Checks.failRequirement("Failed requirement."); return; }
    DecodeJob job = new DecodeJob(request, result);
    // The job is registered before queuing, so a second call for the same pair fails the duplicate
    // check.
    activeDecodes.put(request, job);
    executor.execute(new AudioDecodeTask(this, file, mediaHash, job, startUs, endUs, request, cueId));
  }

  /**
   * Hands the outcome to the main looper through the dispatch runnable.
   */
  public final void deliverResult(DecodeJob job, Map payload, Exception error) {
    mainHandler.post(new DispatchRunnable(this, job, error, payload, 8));
  }

  public final void finishClose() {
    Boolean result = this.closeResult;
    if (result != null) {
      boolean succeeded = result;
      // A failed close is reported at once. A successful one also waits until no active decodes
      // remain.
      if (closing && (!succeeded || activeDecodes.isEmpty())) {
        closing = false;
        // closed is set only on success, so after a failure a new close call starts over.
        closed = succeeded;
        if (succeeded) {
          tokens.clear();
          releasedTokens.clear();
        }
        // The list is snapshot and cleared first, so each waiter is invoked once.
        Iterable<Callback> callbacks = CollectionsKt.toList(waiters);
        waiters.clear();
        for (Callback callback : callbacks) callback.invoke(result);
      }
    }
  }

  /**
   * Registers a job under the request and launches the document picker with the MIME filters for
   * the picker kind.
   */
  public final void openPicker(OwnerRequest request, PickerKind kind, MethodResult result) {
    // The picker is busy if a picker is already pending or this owner/request pair already has a
    // job.
    if (pendingPicker == null && !activeDecodes.containsKey(request)) {
      DecodeJob job = new DecodeJob(request, result);
      activeDecodes.put(request, job);
      pendingPicker = new KeyValue(job, kind);
      Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      int ordinal = kind.ordinal();
      String type;
      if (ordinal == 0) type = "video/*";
      else if (ordinal == 1) type = "audio/*";
      else if (ordinal == 2 || ordinal == 3) type = "*/*";
      else { ExhaustiveGuard.fail(); return; }
      intent.setType(type);
      String[] mimeTypes;
      if (ordinal == 0) mimeTypes = new String[]{"video/mp4", "video/quicktime"};
      else if (ordinal == 1) mimeTypes = new String[]{"audio/mpeg", "audio/mp4", "audio/x-m4a", "audio/wav", "audio/x-wav",
        "audio/aac", "audio/x-aac"};
      else if (ordinal == 2) mimeTypes = new String[]{"video/mp4", "video/quicktime", "audio/mpeg", "audio/mp4", "audio/x-m4a",
        "audio/wav", "audio/x-wav", "audio/aac", "audio/x-aac"};
      else if (ordinal == 3) mimeTypes = new String[]{"text/vtt", "application/x-subrip", "text/plain",
        "application/octet-stream"};
      else { ExhaustiveGuard.fail(); return; }
      intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
      try {
        picker.launch(intent, null);
      } catch (Exception e) {
        // A failed launch frees the picker slot and reports the exception to the job.
        pendingPicker = null;
        deliverResult(job, null, e);
      }
      return;
    }
    result.error("video_picker_busy", "文件选择器正在使用", null);
  }

  public final void releaseToken(MethodCall call, String owner, MethodResult result) {
    String token = (String) call.argument("token");
    if (token == null) { Checks.fail("Missing token"); return; }
    // A token that was already released answers true only for the same owner, when requestId is
    // absent or matches.
    KeyValue released = releasedTokens.get(token);
    if (released != null) {
      result.success(Objects2.areEqual(released.key, owner) && (call.argument("requestId") == null || Objects2.areEqual(call.argument("requestId"), released.value)));
      return;
    }
    TokenEntry entry = tokens.get(token);
    String requestId = (String) call.argument("requestId");
    if (entry != null && entry.owner.equals(owner) && (requestId == null || requestId.equals(entry.requestId))) {
      // If the file cannot be deleted, the token stays live and the call answers false.
      if (entry.file.exists() && !entry.file.delete()) { result.success(Boolean.FALSE); return; }
      tokens.remove(token);
      releasedTokens.put(token, new KeyValue(owner, entry.requestId));
      result.success(Boolean.TRUE);
      return;
    }
    // Unknown tokens, other owners and mismatched requestIds all answer false.
    result.success(Boolean.FALSE);
  }
}
