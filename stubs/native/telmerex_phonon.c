/*
 * Stand-in for the native neural voice engine telmerex_phonon (not to be had here): the JNI side
 * of app.telmerex.telmerex.PhononSynthesis. open gives a handle for a model directory, render
 * answers 24 kHz mono float samples whose length follows the UTF-8 text (a plain tone per
 * character, silence at spaces) and stops early when isCancelled says so, close frees the handle.
 * Plain C; the build compiles it with gcc against the JDK's JNI headers into target/native.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define SAMPLE_RATE 24000
/* About 15 characters a second, as in speech. */
#define SAMPLES_PER_BYTE 1600

typedef struct {
    char *model_dir;
} phonon_session;

JNIEXPORT jlong JNICALL Java_app_telmerex_telmerex_PhononSynthesis_open(
        JNIEnv *env, jobject self, jbyteArray dir) {
    if (dir == NULL) return 0;
    jsize length = (*env)->GetArrayLength(env, dir);
    phonon_session *session = calloc(1, sizeof(phonon_session));
    if (session == NULL) return 0;
    session->model_dir = calloc((size_t) length + 1, 1);
    if (session->model_dir == NULL) {
        free(session);
        return 0;
    }
    (*env)->GetByteArrayRegion(env, dir, 0, length, (jbyte *) session->model_dir);
    return (jlong) (intptr_t) session;
}

JNIEXPORT jfloatArray JNICALL Java_app_telmerex_telmerex_PhononSynthesis_render(
        JNIEnv *env, jobject self, jlong handle, jbyteArray text, jbyteArray config,
        jobject isCancelled) {
    if (handle == 0 || text == NULL) return NULL;
    jsize bytes = (*env)->GetArrayLength(env, text);
    jbyte *chars = (*env)->GetByteArrayElements(env, text, NULL);
    jmethodID cancelled = NULL;
    if (isCancelled != NULL) {
        jclass supplier = (*env)->GetObjectClass(env, isCancelled);
        cancelled = (*env)->GetMethodID(env, supplier, "getAsBoolean", "()Z");
    }
    jsize total = bytes * SAMPLES_PER_BYTE;
    float *samples = malloc(((size_t) total + 1) * sizeof(float));
    jsize done = 0;
    for (jsize i = 0; i < bytes && samples != NULL; i++) {
        /* Cancellation is asked once per character. */
        if (cancelled != NULL && ((*env)->CallBooleanMethod(env, isCancelled, cancelled)
                || (*env)->ExceptionCheck(env))) break;
        double pitch = 140.0 + (unsigned char) chars[i] % 16 * 10.0;
        for (jsize k = 0; k < SAMPLES_PER_BYTE; k++, done++) {
            samples[done] = chars[i] == ' ' ? 0.0f
                : (float) (0.2 * sin(2.0 * M_PI * pitch * done / SAMPLE_RATE));
        }
    }
    (*env)->ReleaseByteArrayElements(env, text, chars, JNI_ABORT);
    /* An exception thrown by isCancelled goes on to the caller. */
    jfloatArray result = (*env)->ExceptionCheck(env) ? NULL : (*env)->NewFloatArray(env, done);
    if (result != NULL && done > 0) (*env)->SetFloatArrayRegion(env, result, 0, done, samples);
    free(samples);
    return result;
}

JNIEXPORT void JNICALL Java_app_telmerex_telmerex_PhononSynthesis_close(
        JNIEnv *env, jobject self, jlong handle) {
    phonon_session *session = (phonon_session *) (intptr_t) handle;
    if (session == NULL) return;
    free(session->model_dir);
    free(session);
}
