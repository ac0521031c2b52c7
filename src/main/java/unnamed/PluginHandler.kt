/*
 * Fills one set of untyped fields with different objects depending on which constructor ran,
 * records that choice in variant, and serves several separate jobs from those fields. For
 * biometric migration it finishes re-encryption after a successful prompt, and it removes backups
 * and the old key only after the new data is written. For camera bindings it caches camera info by
 * camera identity, records bound lifecycle keys for unbindAll, and pushes a concurrency mode into
 * each camera's control state. For audio it keeps one cached extractor, reports durations, and
 * decodes a time range into mono float samples with MediaCodec. Each method casts fields to the
 * types its own variant stores, so calling it on a handler built by another constructor fails with
 * a ClassCastException.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricPrompt
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import app.telmerex.telmerex.MainActivity
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.concurrent.Executors
import javax.crypto.Cipher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Shared holder whose fields are used differently depending on [variant]:
 * transcription sessions (0), biometric migration callbacks (1 and 2),
 * camera bindings (3) and the podcast transcription channel (4).
 */
class PluginHandler : IBiometricCallback {
	
	/**
	 * Set once by the constructor: 0 for sessions, 1 or another value from the migration
	 * constructor, 3 for camera bindings and 4 for the channel; the callbacks branch on it.
	 */
	@JvmField val variant: Int
	
	/**
	 * For variant 3 this is the monitor that getCameraInfo and attachCameraProvider lock on; for
	 * the other variants it holds a constructor argument, such as the unlocked cipher for
	 * migration.
	 */
	@JvmField val lock: Any?
	@JvmField var context: Any? = null
	@JvmField var channel: Any? = null
	@JvmField var cameraProvider: Any? = null
	@JvmField var cameraRegistry: Any? = null
	@JvmField var executor: Any? = null
	@JvmField var cache: Any? = null
	@JvmField var pendingBindings: Any? = null
	
	/**
	 * Constructor for transcription sessions.
	 * */
	constructor(layout: CameraLayout?, registry: SessionRegistry, source: SessionSource, hooks: SessionHooks, sink: SessionSink, params: SessionParams?, store: SessionStore) {
		// startSession reads these fields back with matching casts, so this mapping and that
		// method have to change together.
		this.variant = 0
		
		this.lock = layout
		this.context = registry
		this.channel = source
		this.cameraProvider = hooks
		this.cameraRegistry = sink
		this.executor = params
		this.cache = store
		// Each handler gets its own ContinuationCache, which runs the tasks that startSession
		// builds.
		this.pendingBindings = ContinuationCache()
	}
	
	/**
	 * Constructor for the biometric migration callbacks.
	 * */
	constructor(owner: Any?, cipher: Cipher?, data: HashMap<*, *>?, preferences: SharedPreferences?, backupPreferences: SharedPreferences?, markers: AlgorithmMarkers?, previousCipher: DataCipher?, result: MigrationReply?, variant: Int) {
		// onAuthenticationSucceeded and onAuthenticationError treat 1 as the first migration path
		// and every other value as the second-authentication path.
		this.variant = variant
		lock = cipher
		context = data
		channel = preferences
		cameraProvider = backupPreferences
		cameraRegistry = markers
		executor = previousCipher
		cache = result
		// The owner must be a SecureStore when variant is 1 and a MigrationHandler otherwise,
		// because those are the casts the success callback applies.
		pendingBindings = owner
	}
	
	/**
	 * Constructor for the podcast transcription channel.
	 *
	 * @param activity the activity the plugin is attached to
	 * @param messenger transport used by the method channel
	 * @param plugin the owning plugin
	 * */
	constructor(activity: MainActivity, messenger: BinaryMessenger, plugin: OriginalAudioPlugin) {
		this.variant = 4
		
		this.lock = plugin
		// Stores the application context rather than the activity; getDurationMs reads this field
		// as its Context.
		this.context = activity.getApplicationContext()
		val methodChannel = ChannelWrapper(messenger, "app.telmerex/podcast_transcription")
		this.channel = methodChannel
		this.cameraProvider = activity.getSystemService(PowerManager::class.java)
		this.cameraRegistry = Handler(Looper.getMainLooper())
		this.executor = Executors.newSingleThreadExecutor()
		
		// The dispatcher is registered only after every field is assigned, so no channel call can
		// reach a partly built handler.
		methodChannel.setMethodCallHandler(TelmerexChannelDispatcher(9, this))
	}
	
	/**
	 * Constructor for camera bindings.
	 * */
	constructor() {
		this.variant = 3
		// The camera variant creates its own monitor object, and channel starts out as an already
		// finished result.
		lock = Any()
		channel = ImmediateResult.DONE
		// The cache maps camera identity keys to ExtendedCameraInfo, and pendingBindings collects
		// the BindingKeys that unbindAll later releases.
		cache = HashMap<Any?, Any?>()
		pendingBindings = HashSet<Any?>()
	}
	
	override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
		// In both migration paths, lock holds the cipher that the biometric prompt unlocked; it is
		// used to build the new storage cipher.
		val cipher = lock
		when (variant) {
			1 -> {
				val reply = cache as MigrationReply
				val markers = cameraRegistry as AlgorithmMarkers?
				val preferences = channel as SharedPreferences?
				val store = pendingBindings as SecureStore
				// The steps run in a fixed order: encrypt with the new cipher, delete the backup,
				// update the markers, then remove the old key. An exception at any step skips all
				// the later steps, so the backup survives whenever re-encryption fails.
				try {
					Log.d(TAG, "Step 3/7: Initializing current biometric cipher...")
					val cipherProvider = store.cipherProvider
					val appContext = store.context
					val newCipher = cipherProvider.createCipher(appContext, cipher as Cipher?)
					Log.d(TAG, "Step 4/7: Encrypting all data with current biometric cipher...")
					SecureStore.encryptAll(context as HashMap<*, *>?, preferences, newCipher)
					Log.d(TAG, "Step 5/7: Deleting backup after successful re-encryption...")
					BackupUtils.deleteBackup(
						preferences,
						cameraProvider as SharedPreferences?,
						markers,
						store.options.keyPrefix
					)
					Log.d(TAG, "Step 6/7: Updating algorithm markers to current...")
					store.updateAlgorithmMarkers(markers)
					Log.d(TAG, "Step 7/7: Deleting old RSA key from Android KeyStore...")
					// A failure to delete the old key is only logged, so the migration still
					// reports success when the key is already gone.
					if (store.cipherProvider.hasPreviousKey()) {
						try {
							store.cipherProvider.previousKey(appContext).delete()
							(executor as DataCipher).deleteKey(appContext)
							Log.d(TAG, "Old key deleted from KeyStore")
						} catch (e: Exception) {
							Log.w(
								TAG,
								"Failed to delete old key from KeyStore (may not exist)",
								e
							)
						}
					}
					// The new cipher is installed only after every earlier step has succeeded;
					// after an exception the store keeps its previous cipher and the reply
					// receives the error.
					store.storageCipher = newCipher
					Log.i(
						TAG,
						"Non-biometric\u2192Biometric migration WITH BACKUP completed! Data now requires biometric authentication."
					)
					reply.success(null)
				} catch (e: Exception) {
					Log.e(TAG, "Failed to complete migration after authentication", e)
					reply.error(e)
				}
			}
			else -> {
				val reply = cache as MigrationReply
				val markers = cameraRegistry as AlgorithmMarkers?
				val preferences = channel as SharedPreferences?
				val data = context as HashMap<*, *>
				val store = (pendingBindings as MigrationHandler).store
				try {
					Log.d(TAG, "Step 4/8: Initializing current biometric cipher...")
					val appContext = store.context
					val newCipher = store.cipherProvider.createCipher(store.context, cipher as Cipher?)
					// An empty data map skips encryption, but the backup is still deleted and the
					// markers are still updated.
					if (data.isEmpty()) {
						Log.i(TAG, "Step 5/8: No data to encrypt, skipping...")
					} else {
						Log.d(TAG, "Step 5/8: Encrypting all data with current biometric cipher...")
						SecureStore.encryptAll(data, preferences, newCipher)
					}
					Log.d(TAG, "Step 6/8: Deleting backup after successful re-encryption...")
					BackupUtils.deleteBackup(
						preferences,
						cameraProvider as SharedPreferences?,
						markers,
						store.options.keyPrefix
					)
					Log.d(TAG, "Step 7/8: Updating algorithm markers to current...")
					store.updateAlgorithmMarkers(markers)
					Log.d(TAG, "Step 8/8: Deleting old biometric AES key from Android KeyStore...")
					if (store.cipherProvider.hasPreviousKey()) {
						try {
							store.cipherProvider.previousKey(appContext).delete()
							(executor as DataCipher).deleteKey(appContext)
							Log.d(TAG, "Old key deleted from KeyStore")
						} catch (e: Exception) {
							Log.w(
								TAG,
								"Failed to delete old key from KeyStore (may not exist)",
								e
							)
						}
					}
					store.storageCipher = newCipher
					Log.i(
						TAG,
						"Biometric\u2192Biometric migration WITH BACKUP completed! Data now uses new biometric cipher."
					)
					Log.i(
						TAG,
						"Migrated " + data.size + " data items with new biometric algorithm."
					)
					reply.success(null)
				} catch (e: Exception) {
					Log.e(TAG, "Failed to complete migration after second authentication", e)
					reply.error(e)
				}
			}
		}
	}
	
	/**
	 * Either branch always completes the pending reply with an error that wraps the cause; only
	 * the log text and the message differ between the first and second prompt.
	 */
	override fun onAuthenticationError(e: Exception?) {
		when (variant) {
			1 -> {
				Log.e(TAG, "Biometric authentication failed for migration", e)
				(cache as MigrationReply).error(
					Exception(
						"Migration cancelled: Biometric authentication failed",
						e
					)
				)
			}
			else -> {
				Log.e(TAG, "Second biometric authentication failed for migration", e)
				(cache as MigrationReply).error(
					Exception(
						"Migration cancelled: Second biometric authentication failed",
						e
					)
				)
			}
		}
	}
	
	/**
	 * Returns the duration of the audio at [audioPath] in milliseconds.
	 *
	 * Uses the track format when it carries a duration, otherwise falls back to
	 * [MediaMetadataRetriever].
	 */
	fun getDurationMs(audioPath: String?): Int {
		val context: Context = context as Context
		val factory: ExtractorFactory = ExtractorFactory()
		val dataSource: ContextDataSource =
			ContextDataSource(context, 24)
		val extractor: AudioExtractor = AudioExtractor(dataSource, factory)
		try {
			val source = extractor.source as TrackSource
			// The source is prepared from position 0 only to read the track format; the extractor
			// is released in finally on every path.
			source.prepare(source.dataFactory.createDataSource(), source.buildRequest(Uri.parse(audioPath), 0L))
			val format: MediaFormat = extractor.trackFormat(findAudioTrack(extractor))
			// The duration in microseconds is truncated to milliseconds; for example, 183456789 us
			// becomes 183456 ms.
			if (format.containsKey("durationUs")) {
				return (format.getLong("durationUs") / 1000L).toInt()
			}
		} finally {
			extractor.release()
		}
		// This fallback runs only when the track format has no duration key. A missing metadata
		// value throws IllegalArgumentException, and non-numeric text throws NumberFormatException
		// from toInt.
		return MediaMetadataRetriever().use { retriever ->
			retriever.setDataSource(audioPath)
			val durationText = requireNotNull(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
			durationText.toInt()
		}
	}
	
	/**
	 * Get the camera info for the selected camera, creating it and caching it as needed.
	 * */
	fun getCameraInfo(cameraSelector: CameraSelection): ExtendedCameraInfo {
		Trace.beginSection(TraceNames.format("CX:getCameraInfo"))
		try {
			val provider = cameraProvider as CameraRuntime
			val cameraDetails = cameraSelector.select(provider.repository.cameras()).info()
			val configEntry = collectCameraInfo(
				this@PluginHandler,
				cameraSelector
			)
			val cameraId = cameraDetails.cameraId()
			// The cache key combines the camera id with the configuration's compatibility id, so
			// one camera can have separate entries for different configurations.
			val key = CameraIdentities.create(
				cameraId,
				null,
				configEntry.compatibilityId
			)
			// Lookup and insert happen under one lock, so concurrent callers for the same key all
			// get the same instance.
			synchronized(lock!!) {
				var cameraInfo =
					(cache as HashMap<Any?, Any?>)[key]
				if (cameraInfo == null) {
					cameraInfo = ExtendedCameraInfo(cameraDetails, configEntry)
					(cache as HashMap<Any?, Any?>)[key] = cameraInfo
				}
				return cameraInfo as ExtendedCameraInfo
			}
		} finally {
			Trace.endSection()
		}
	}
	
	/**
	 * Attaches a [CameraRuntime] and registers for its state changes.
	 *
	 * @param cameraX The runtime to attach, or `null` to detach.
	 * @param context The application context.
	 */
	fun attachCameraProvider(cameraX: CameraRuntime?, context: Context?) {
		// The provider and the context are swapped together under the monitor; passing null clears
		// the provider and registers no listener.
		synchronized(lock!!) {
			cameraProvider = cameraX
			executor = context
			cameraX?.stateObservable?.let { observable ->
				val callbackExecutor = ExecutorUtils.mainExecutor()
				val stateListener = StateListener(
					this@PluginHandler,
					callbackExecutor
				)
				observable.listeners.add(stateListener)
				// After the listener is added, a sync task is queued on the main executor so the
				// current state is delivered even if no later change arrives.
				callbackExecutor.execute(StateSyncTask(observable, this@PluginHandler))
			}
		}
	}
	
	/**
	 * Gets or creates an [ExtractorHolder] for the given key.
	 *
	 * Caches it so repeated calls with the same key reuse one extractor.
	 */
	fun getOrCreateExtractor(key: Any?, audioUri: Uri, createExtractor: StateCheck): ExtractorHolder {
		// Holds at most one extractor; a call with a different key replaces it.
		val existing = pendingBindings as ExtractorHolder?
		// Check if we already have a cached extractor
		if (existing != null) {
			if (existing.key == key) {
				return existing
			}
		}
		
		// Release old extractor if it exists
		(pendingBindings as ExtractorHolder?)?.let { (it.extractor as AudioExtractor).release() }
		// The field is cleared before the new extractor is built, so if creation fails no released
		// holder stays cached.
		pendingBindings = null
		
		// Create a new extractor
		val extractor = createExtractor.get() as AudioExtractor
		val source = extractor.source as TrackSource
		
		try {
			// Configure the source
			source.prepare(source.dataFactory.createDataSource(), source.buildRequest(audioUri, 0L))
			
			// Select the audio track
			val trackIndex: Int = findAudioTrack(extractor)
			// Only the first audio track is selected; findAudioTrack throws NoSuchElementException
			// when there is none.
			source.selectedTracks.add(trackIndex)
			
			// Get metadata
			val format: MediaFormat = extractor.trackFormat(trackIndex)
			
			// Cache it
			val holder = ExtractorHolder(key, extractor, format)
			pendingBindings = holder
			
			return holder
		} catch (e: Throwable) {
			// On any failure the new extractor is released and the error is rethrown, which leaves
			// pendingBindings null.
			extractor.release()
			throw e
		}
	}
	
	/**
	 * Looks up or loads the session resource for [sessionId] and runs a task with it.
	 */
	suspend fun startSession(sessionId: String, slot: Int, startTime: Long, listener: SessionListener, options: SessionOptions): Any? {
		val registry = context as SessionRegistry
		// The session map is read under its own lock; on a miss, open runs on the registry's IO
		// context outside that lock.
		val resource = (synchronized(registry.sessions) {
			registry.sessions[sessionId]
		} ?: withContext(registry.environment.ioContext) {
			registry.open(sessionId)
		}) as SessionResource
		val params = executor as SessionParams
		val task = TranscriptionTask(
			sessionId,
			resource,
			slot,
			startTime,
			cameraRegistry as SessionSink,
			channel as SessionSource,
			listener,
			cameraProvider as SessionHooks,
			cache as SessionStore,
			options,
			params.primary,
			params.secondary
		)
		// coroutineScope suspends until the execution started on the ContinuationCache completes.
		return coroutineScope {
			(pendingBindings as ContinuationCache).execute(sessionId, task)
		}
	}
	
	fun unbindAll() {
		Trace.beginSection(TraceNames.format("CX:unbindAll"))
		try {
			Threads.checkMainThread()
			// Mode 0 is set before unbinding; setCameraState leaves each camera's single-mode flag
			// unchanged for this value.
			setCameraState(this@PluginHandler, 0)
			
			val cameraRegistry = cameraRegistry as CameraBindingRegistry
			// The set of BindingKeys recorded by bindToLifecycleInternal limits what gets unbound.
			cameraRegistry.unbindAll(pendingBindings as HashSet<*>?)
		} finally {
			Trace.endSection()
		}
	}
	
	companion object {
		
		private const val TAG = "FlutterSecureStorage"
		
		/**
		 * Builds the camera configuration for the selected camera.
		 */
		@JvmStatic
		fun collectCameraInfo(
			handler: PluginHandler,
			cameraSelector: CameraSelection
		): CameraConfigEntry {
			for (filter in cameraSelector.filters) {
				filter as CameraFilterEntry
				val identifier = CameraFilterEntry.DEFAULT_ID
				if (identifier != identifier) {
					synchronized(ConfigProviderStore.LOCK) {
						ConfigProviderStore.PROVIDERS[identifier] as ConfigProvider?
					}
					handler.executor as Context
				}
			}
			return DefaultCameraConfigs.EMPTY
		}
		
		/**
		 * Set the camera state.
		 *
		 * @param handler to modify
		 * @param state of the camera.
		 */
		@JvmStatic
		fun setCameraState(handler: PluginHandler, state: Int) {
			// Returns without doing anything when no runtime is attached, and logs a failure when
			// the runtime has no core components yet.
			val cameraX = handler.cameraProvider as CameraRuntime? ?: return
			val components = cameraX.coreComponents
			if (components != null) {
				val coordinator = components.coordinator as CameraCoordinatorState
				val cameraSet: CameraSet?
				synchronized(coordinator.lock) {
					// The mode is written and the camera set is read under the coordinator lock;
					// the per-camera updates below run outside it.
					coordinator.mode = state
					cameraSet = coordinator.cameras
				}
				if (cameraSet != null) {
					// Concurrent mode is on only for state 2. State 2 clears singleMode on each
					// controllable camera, state 1 sets it, and any other state leaves it
					// unchanged.
					coordinator.concurrent = state == 2
					for (camera in cameraSet.all()) {
						val controllable = camera as? ControllableCamera
						controllable?.let { internal ->
							when (state) {
								2 -> {
									val controlState = internal.control
									synchronized(controlState.lock) {
										controlState.singleMode = false
									}
								}
								1 -> {
									val controlState = internal.control
									synchronized(controlState.lock) {
										controlState.singleMode = true
									}
								}
							}
						}
					}
				}
			} else {
				LibraryLog.fail("CameraX not initialized yet.")
			}
		}
		
		/**
		 * Finds the first audio track index in the extractor.
		 */
		@JvmStatic
		fun findAudioTrack(extractor: AudioExtractor): Int {
			// Returns the lowest index whose mime starts with "audio/"; first throws
			// NoSuchElementException when no track matches.
			return (0 until (extractor.source as TrackSource).tracks.size).first { i ->
				val mime = extractor.trackFormat(i).getString("mime")
				mime != null && mime.startsWith("audio/")
			}
		}
		
		/**
		 * Binds the use cases of [useCaseBatch] to [lifecycleOwner] on the selected camera,
		 * reusing a cached binding when it is still usable.
		 */
		@JvmStatic
		fun bindToLifecycleInternal(
			handler: PluginHandler,
			lifecycleOwner: LifecycleHost,
			cameraSelector: CameraSelection,
			useCaseBatch: UseCaseBatch
		): LifecycleCameraEntry? {
			val defaultLayout = CameraLayout.DEFAULT
			Trace.beginSection(TraceNames.format("CX:bindToLifecycle-internal"))
			try {
				Threads.checkMainThread()
				val cameraX = handler.cameraProvider as CameraRuntime
				val camera = cameraSelector.select(cameraX.repository.cameras())
				camera.setPrimary(true)
				val cameraInfo: ExtendedCameraInfo = handler.getCameraInfo(
					cameraSelector
				)
				val cameraReference = CameraIdentities.fromInfo(cameraInfo, null)
				val cameraRegistry = handler.cameraRegistry as CameraBindingRegistry
				var cameraBundle: LifecycleCameraEntry?
				synchronized(cameraRegistry.lock) {
					// The binding key combines the owner's identity hash with the camera
					// reference, so one owner and camera pair maps to one entry.
					val lifecycleCameraKey = BindingKey(System.identityHashCode(lifecycleOwner), cameraReference)
					cameraBundle = cameraRegistry.cameras[lifecycleCameraKey] as LifecycleCameraEntry?
					val existing = cameraBundle
					if (existing != null) {
						val lifecycleCamera = existing.adapter
						// A cached entry counts as released when its primary is released, or when
						// it has a secondary that is released; such an entry is removed and
						// rebuilt.
						val released = if (!lifecycleCamera.primary.status.isReleased()) {
							val secondary = lifecycleCamera.secondary
							secondary != null && secondary.status.isReleased()
						} else {
							true
						}
						if (released) {
							cameraRegistry.remove(existing)
							cameraBundle = null
						}
					}
				}
				
				// A use case may only be bound to one lifecycle owner at a time.
				val boundCameras = (handler.cameraRegistry as CameraBindingRegistry).all()
				// This check runs before any new binding is created, so a conflict throws and
				// leaves the registry unchanged.
				for (useCase in useCaseBatch.useCases as List<UseCaseEntry>) {
					for (useCaseObject in boundCameras) {
						val useCaseBundle = useCaseObject as LifecycleCameraEntry
						if (useCaseBundle.isBound(useCase) && useCaseBundle.lifecycleOwner() != lifecycleOwner) {
							throw IllegalStateException(
								String.format(
									"Use case %s already bound to a different lifecycle.",
									useCase
								)
							)
						}
					}
				}
				
				// Create or use the cached binding.
				if (cameraBundle == null) {
					// A binding is created even for an empty use-case batch, but its key is
					// recorded for unbindAll only when use cases are actually bound.
					val bindingRegistry = handler.cameraRegistry as CameraBindingRegistry
					val adapterComponents = (handler.cameraProvider as CameraRuntime).adapterComponents
						?: throw IllegalStateException("CameraX not initialized yet.")
					val adapter = CameraAdapter(
						camera,
						null,
						cameraInfo,
						null,
						defaultLayout,
						defaultLayout,
						adapterComponents.coordinator as CameraCoordinatorState,
						adapterComponents.surfaceManager as SurfaceManager,
						adapterComponents.configFactory as ConfigFactory
					)
					cameraBundle = bindingRegistry.create(
						lifecycleOwner,
						adapter,
						(handler.cameraProvider as CameraRuntime).useCaseSettings.value as CameraSettings
					)
				}
				
				// Attach the use cases and remember the binding for unbindAll.
				if ((useCaseBatch.useCases as List<*>).isNotEmpty()) {
					// Binding requires core components; if they are missing, an
					// IllegalStateException is thrown after the entry has already been created.
					val bindingRegistry = handler.cameraRegistry as CameraBindingRegistry
					val coreComponents = (handler.cameraProvider as CameraRuntime).coreComponents
						?: throw IllegalStateException("CameraX not initialized yet.")
					bindingRegistry.bindUseCases(
						cameraBundle,
						useCaseBatch,
						coreComponents.coordinator as CameraCoordinatorState
					)
					(handler.pendingBindings as HashSet<Any?>).add(
						BindingKey(System.identityHashCode(lifecycleOwner), cameraReference)
					)
				}
				
				// The result is null only when the entry was dropped as released and never
				// recreated, which cannot happen here because a null entry is always rebuilt.
				return cameraBundle
			} finally {
				Trace.endSection()
			}
		}
		
		/**
		 * Decodes the audio between [startUs] and [endUs] into mono float samples.
		 *
		 * Returns a map with "samples", "sampleRate" and "startMs".
		 *
		 * @param holder The prepared extractor and its track format.
		 * @param startUs Start of the range in microseconds.
		 * @param endUs End of the range in microseconds.
		 * @param isActive Returns whether decoding should go on.
		 * @throws IllegalStateException if cancelled or a time limit is reached.
		 */
		@JvmStatic
		fun extractWaveform(
			holder: ExtractorHolder,
			startUs: Long,
			endUs: Long,
			isActive: StateCheck
		): Map<String, Any> {
			val extractor = holder.extractor as AudioExtractor
			val source = extractor.source as TrackSource
			var codec: MediaCodec? = null
			try {
				// check throws IllegalStateException as soon as isActive returns false, both here
				// and inside each loop.
				check(isActive.get() as Boolean)
				val format = holder.format as MediaFormat
				val mime = requireNotNull(format.getString("mime"))
				// Without a frame duration the extractor seeks by time; with one, the position is
				// tracked as a count of samples read.
				val frameDurationUs = holder.frameDurationUs as Double?
				if (frameDurationUs == null) {
					extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
				} else {
					// Skip samples up to shortly before the start of the range.
					val targetSample = maxOf(0L, ((startUs - 300000L).toDouble() / frameDurationUs).toLong())
					// Samples can only be skipped forward, so a target behind the current count
					// rewinds to 0 and resets the counter.
					if (holder.samplesRead > targetSample) {
						extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
						holder.samplesRead = 0L
					}
					// Skipping ahead has its own 120-second limit, separate from the 20-second
					// decode limit below.
					val seekDeadline = SystemClock.elapsedRealtime() + 120000L
					while (holder.samplesRead < targetSample) {
						check(isActive.get() as Boolean && SystemClock.elapsedRealtime() < seekDeadline)
						val advanced = if (!source.hasSample()) {
							false
						} else {
							source.advance()
							source.hasSample()
						}
						// The skip stops early when the source runs out of samples, and decoding
						// then starts from wherever the source is.
						if (!advanced) {
							break
						}
						holder.samplesRead += 1L
					}
				}
				
				val decoder = MediaCodec.createDecoderByType(mime)
				codec = decoder
				var outputFormat: MediaFormat? = null
				decoder.configure(format, null, null, 0)
				decoder.start()
				val info = MediaCodec.BufferInfo()
				val deadline = SystemClock.elapsedRealtime() + 20000L
				// The sample array is allocated when the first real output arrives, because the
				// rate is only known from the output format.
				var samples = FloatArray(0)
				var sampleRate = 0
				var written = 0
				var inputDone = false
				// Later frames are placed relative to the first emitted frame, and its time
				// becomes startMs.
				var firstFrameUs: Long? = null
				while (true) {
					check(isActive.get() as Boolean && SystemClock.elapsedRealtime() < deadline)
					var queued = false
					if (!inputDone) {
						// A zero timeout means no input buffer is waited for; the loop simply
						// tries again on the next pass.
						val inputIndex = decoder.dequeueInputBuffer(0L)
						if (inputIndex >= 0) {
							val inputBuffer = requireNotNull(decoder.getInputBuffer(inputIndex))
							inputBuffer.clear()
							val size = extractor.readSampleData(inputBuffer)
							// The queue head gives the real timestamp; in counting mode the time
							// is samplesRead times the frame duration.
							val sampleTimeUs = if (frameDurationUs == null) {
								if (!source.hasSample()) {
									-1L
								} else {
									((source.queue.samples as ArrayDeque<*>).peekFirst() as QueuedSample).timeUs
								}
							} else {
								(holder.samplesRead * frameDurationUs).toLong()
							}
							// Input ends at end of stream or once a sample lies more than 100 ms
							// past endUs, which gives the decoder data to flush up to endUs.
							inputDone = size < 0 || sampleTimeUs >= endUs + 100000L
							if (inputDone) {
								decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
							} else {
								decoder.queueInputBuffer(inputIndex, 0, size, sampleTimeUs, 0)
								if (source.hasSample()) {
									source.advance()
									source.hasSample()
								}
								holder.samplesRead += 1L
							}
							queued = true
						}
					}
					// The loop polls without waiting while it is still feeding input, and waits 5
					// ms once input is finished or no buffer was free.
					val timeoutUs = if (queued && !inputDone) 0L else 5000L
					val outputIndex = decoder.dequeueOutputBuffer(info, timeoutUs)
					if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						outputFormat = decoder.getOutputFormat()
					}
					// Format changes and other negative status codes are handled by looping again,
					// so only real buffer indices reach the release in finally.
					if (outputIndex < 0) {
						continue
					}
					var finished = false
					try {
						// Empty buffers and codec-config buffers produce no samples but can still
						// carry the end-of-stream flag checked below.
						if (info.size > 0 && (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
							val currentFormat = outputFormat ?: decoder.getOutputFormat(outputIndex)
							val rate = currentFormat.getInteger("sample-rate")
							val channels = currentFormat.getInteger("channel-count")
							// Without a pcm-encoding key the output is taken as 16-bit PCM.
							val encoding = if (currentFormat.containsKey("pcm-encoding")) {
								currentFormat.getInteger("pcm-encoding")
							} else {
								AudioFormat.ENCODING_PCM_16BIT
							}
							// A rate outside 8 to 192 kHz, more than 8 channels, or an encoding
							// other than 16-bit or float PCM aborts with IllegalArgumentException.
							require(rate in 8000..192000 && channels in 1..8)
							require(encoding == AudioFormat.ENCODING_PCM_16BIT || encoding == AudioFormat.ENCODING_PCM_FLOAT)
							// Capacity is the range length times the rate plus one. For example, 2
							// seconds at 48000 Hz gives 96001 slots. A later change of rate is
							// rejected.
							if (sampleRate == 0) {
								samples = FloatArray(((endUs - startUs) * rate / 1000000L).toInt() + 1)
								sampleRate = rate
							}
							require(rate == sampleRate)
							val buffer = requireNotNull(decoder.getOutputBuffer(outputIndex)).order(ByteOrder.nativeOrder())
							buffer.position(info.offset)
							buffer.limit(info.offset + info.size)
							val isFloat = encoding == AudioFormat.ENCODING_PCM_FLOAT
							val frameSize = (if (isFloat) 4 else 2) * channels
							val frameCount = (info.size / frameSize).toLong()
							val rateLong = rate.toLong()
							// Both bounds are ceilings of the offset in frames, clamped to the
							// buffer. For example, pts 9990000 and startUs 10000000 at 48000 Hz
							// give (480000000 + 999999) / 1000000 = 480, so the first 480 frames
							// are skipped.
							var frame = (((startUs - info.presentationTimeUs) * rateLong + 999999L) / 1000000L)
								.coerceIn(0L, frameCount).toInt()
							val lastFrame = (((endUs - info.presentationTimeUs) * rateLong + 999999L) / 1000000L)
								.coerceIn(0L, frameCount).toInt()
							buffer.position(frameSize * frame + info.offset)
							while (frame < lastFrame) {
								val frameTimeUs = info.presentationTimeUs + frame * 1000000L / rateLong
								if (firstFrameUs == null) {
									firstFrameUs = frameTimeUs
								}
								val originUs: Long = firstFrameUs
								val rateDouble = rate.toDouble()
								// Adding half a sample period before scaling rounds the index to
								// the nearest slot; for example, an offset of 10 us at 48000 Hz
								// gives (10.42 + 10) * 0.048 = 0.98, which becomes slot 0.
								val index = ((500000.0 / rateDouble + (frameTimeUs - originUs)) * rateDouble / 1E06).toInt()
								// Mix all channels down to one sample.
								var sum = 0.0f
								for (channelIndex in 0 until channels) {
									sum += if (isFloat) {
										buffer.getFloat()
									} else {
										// 16-bit samples are divided by 32768, which maps them
										// into the range -1 to just under 1, the same scale as
										// float output.
										buffer.getShort() / 32768.0f
									}
								}
								// A frame is stored only when its slot is at or past written, so
								// overlapping timestamps never overwrite earlier samples, and
								// skipped slots stay 0.
								if (written <= index && index < samples.size) {
									samples[index] = sum / channels
									written = index + 1
								}
								frame++
							}
							// Decoding stops at the first output buffer that starts at or after
							// endUs, or when the end-of-stream flag arrives.
							if (info.presentationTimeUs >= endUs) {
								finished = true
							}
						}
						if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							finished = true
						}
					} finally {
						// Every dequeued output buffer is returned to the codec, even when parsing
						// throws.
						decoder.releaseOutputBuffer(outputIndex, false)
					}
					if (finished) {
						break
					}
				}
				
				// Throws IllegalArgumentException when no sample was written; the result is
				// trimmed to written, and startMs rounds the first frame time to the nearest
				// millisecond.
				require(sampleRate > 0 && written > 0)
				return mapOf(
					"samples" to samples.copyOf(written),
					"sampleRate" to sampleRate,
					"startMs" to (((firstFrameUs ?: startUs) + 500L) / 1000L).toInt()
				)
			} finally {
				// The codec is released on every exit path, including cancellation and timeouts;
				// the extractor stays with the holder for later calls.
				codec?.release()
			}
		}
	}
}
