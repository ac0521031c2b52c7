package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricPrompt
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import javax.crypto.Cipher
import kotlin.coroutines.CoroutineContext

/*
 * Compile-only types for PluginHandler's variants other than the podcast channel: transcription
 * sessions (0), the secure-storage biometric migration callbacks (1, 2) and CameraX bindings (3).
 * Their plugins' channel handlers are not in this tree, so nothing here does their work: only the
 * members PluginHandler names.
 */

// Transcription sessions (variant 0)
class CameraLayout {
	companion object {
		@JvmField val DEFAULT = CameraLayout()
	}
}
interface SessionEnvironment { val ioContext: CoroutineContext }
interface SessionRegistry {
	val sessions: MutableMap<String, Any?>
	val environment: SessionEnvironment
	fun open(sessionId: String): Any?
}
interface SessionSource
interface SessionHooks
interface SessionSink
interface SessionStore
interface SessionListener
interface SessionOptions
interface SessionResource
interface SessionParams {
	val primary: Any?
	val secondary: Any?
}
class TranscriptionTask(val sessionId: String, vararg val parts: Any?)
class ContinuationCache {
	/**
	 * Every call throws UnsupportedOperationException before the key or task is read, so a variant
	 * 0 path that reaches it fails there.
	 */
	fun execute(key: String, task: TranscriptionTask): Any? =
		throw UnsupportedOperationException("transcription sessions are not in this tree")
}

// Secure-storage biometric migration (variants 1 and 2)
interface IBiometricCallback {
	fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?)
	fun onAuthenticationError(e: Exception?)
}
interface MigrationReply {
	fun success(value: Any?)
	fun error(e: Exception)
}
interface AlgorithmMarkers
interface DataCipher { fun deleteKey(context: Context?) }
interface StoredKey { fun delete() }
interface StorageOptions { val keyPrefix: String? }
interface CipherProvider {
	fun createCipher(context: Context?, cipher: Cipher?): Cipher?
	fun hasPreviousKey(): Boolean
	fun previousKey(context: Context?): StoredKey
}
abstract class SecureStore {
	abstract val cipherProvider: CipherProvider
	abstract val context: Context?
	abstract val options: StorageOptions
	@JvmField var storageCipher: Cipher? = null
	abstract fun updateAlgorithmMarkers(markers: AlgorithmMarkers?)
	companion object {
		// Every call throws UnsupportedOperationException, so none of data, preferences or cipher
		// is touched.
		@JvmStatic fun encryptAll(data: HashMap<*, *>?, preferences: SharedPreferences?, cipher: Cipher?): Unit =
			throw UnsupportedOperationException("secure storage is not in this tree")
	}
}
object BackupUtils {
	/**
	 * Every call throws UnsupportedOperationException and no preferences are changed.
	 */
	@JvmStatic fun deleteBackup(preferences: SharedPreferences?, backup: SharedPreferences?, markers: AlgorithmMarkers?, keyPrefix: String?): Unit =
		throw UnsupportedOperationException("secure storage is not in this tree")
}
interface MigrationHandler { val store: SecureStore }

// CameraX bindings (variant 3); CameraRuntime is the provider that DispatchLambda kind 2 attaches
typealias CameraRuntime = PendingResult
interface PendingResult {
	val repository: CameraRepo
	val stateObservable: StateObservable?
	val coreComponents: CameraComponents?
	val adapterComponents: CameraComponents?
	val useCaseSettings: SettingsHolder
}
interface CameraRepo { fun cameras(): Any? }
interface StateObservable { val listeners: MutableList<Any?> }
interface CameraComponents {
	val coordinator: Any?
	val surfaceManager: Any?
	val configFactory: Any?
}
interface SettingsHolder { val value: Any? }
enum class ImmediateResult { DONE }
interface CameraSelection {
	val filters: List<Any?>
	fun select(cameras: Any?): CameraEntry
}
interface CameraStatus { fun isReleased(): Boolean }
interface CameraEntry {
	val status: CameraStatus
	fun info(): CameraDetails
	fun setPrimary(primary: Boolean)
}
interface CameraDetails { fun cameraId(): String }
interface CameraConfigEntry { val compatibilityId: Any? }
interface ConfigProvider
class CameraFilterEntry {
	companion object {
		@JvmField val DEFAULT_ID = Any()
	}
}
object ConfigProviderStore {
	@JvmField val LOCK = Any()
	@JvmField val PROVIDERS = HashMap<Any?, Any?>()
}
object DefaultCameraConfigs {
	@JvmField val EMPTY: CameraConfigEntry = object : CameraConfigEntry {
		override val compatibilityId: Any? = null
	}
}
object CameraIdentities {
	/**
	 * Both helpers return a plain List of their arguments. Two identities built from equal parts
	 * therefore compare equal through List.equals. ExtendedCameraInfo does not override equals, so
	 * fromInfo results match only for the same instances.
	 */
	@JvmStatic fun create(cameraId: String, secondaryId: String?, compatibilityId: Any?): Any = listOf(cameraId, secondaryId, compatibilityId)
	@JvmStatic fun fromInfo(info: ExtendedCameraInfo, secondary: ExtendedCameraInfo?): Any = listOf(info, secondary)
}
class ExtendedCameraInfo(@JvmField val details: CameraDetails, @JvmField val config: CameraConfigEntry)
object ExecutorUtils {
	/**
	 * Each call returns a new Executor, and each execute posts to a new main-looper Handler. The
	 * runnable therefore runs later, even when execute is called on the main thread, and post's
	 * boolean result is dropped.
	 */
	@JvmStatic fun mainExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
class StateListener(@JvmField val handler: PluginHandler, @JvmField val executor: Executor)
class StateSyncTask(@JvmField val observable: StateObservable, @JvmField val handler: PluginHandler) : Runnable {
	/**
	 * Does nothing, and neither observable nor handler is read.
	 */
	override fun run() {}
}
class CameraCoordinatorState {
	@JvmField val lock = Any()
	@JvmField var mode = 0
	@JvmField var cameras: CameraSet? = null
	@JvmField var concurrent = false
}
interface CameraSet { fun all(): Iterable<Any?> }
class ControlState {
	@JvmField val lock = Any()
	@JvmField var singleMode = false
}
interface ControllableCamera { val control: ControlState }
object Threads {
	@JvmStatic fun checkMainThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
}
interface LifecycleHost
interface UseCaseBatch { val useCases: Any? }
interface UseCaseEntry
interface SurfaceManager
interface ConfigFactory
interface CameraSettings
data class BindingKey(val owner: Int, val camera: Any?)
class CameraAdapter(
	@JvmField val primary: CameraEntry, @JvmField val secondary: CameraEntry?, info: ExtendedCameraInfo, secondaryInfo: ExtendedCameraInfo?,
	layout: CameraLayout, secondaryLayout: CameraLayout, coordinator: CameraCoordinatorState, surfaceManager: SurfaceManager, configFactory: ConfigFactory)
interface LifecycleCameraEntry {
	val adapter: CameraAdapter
	fun isBound(useCase: UseCaseEntry): Boolean
	fun lifecycleOwner(): LifecycleHost
}
interface CameraBindingRegistry {
	val lock: Any
	val cameras: Map<Any?, Any?>
	fun remove(entry: LifecycleCameraEntry)
	fun all(): Iterable<Any?>
	fun create(owner: LifecycleHost, adapter: CameraAdapter, settings: CameraSettings): LifecycleCameraEntry?
	fun bindUseCases(entry: LifecycleCameraEntry?, batch: UseCaseBatch, coordinator: CameraCoordinatorState)
	fun unbindAll(keys: HashSet<*>?)
}

// CameraX image analysis (FrameExtractionRunnable kind 0)
class ImageAnalyzerBase {
	@JvmField var attached = false
	@JvmField var rotationApplied = false
	@JvmField var relativeRotation = 0
}
class FrameInfo(val tagBundle: Any?, val timestamp: Long, val rotationDegrees: Int, val transform: android.graphics.Matrix?, val flashState: Int)
interface ImageFrame { fun getInfo(): FrameInfo }
class SettableFrame(@JvmField val image: ImageFrame, @JvmField val size: Any?, @JvmField val info: FrameInfo) {
	var cropRect: android.graphics.Rect? = null
}
interface FrameConsumer { fun analyze(image: SettableFrame) }
