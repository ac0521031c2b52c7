/*
 * Stand-in for the native library mediapipe_tasks_audio_jni (not to be had here), with only the
 * method the program calls: MediaPipeTtsJni.nativeComputeWordTimestamps. It aligns words to
 * already-rendered audio from its input alone: the samples' duration is spread over the text's
 * words (runs of non-space characters) in proportion to their length, and each word comes back as
 * a WordTimestamp with its character offsets in the text and its start and end seconds, shifted
 * by startSec, in a java.util.ArrayList.
 * Plain C; the build compiles it with gcc against the JDK's JNI headers into target/native.
 */
#include <jni.h>

static int is_space(jchar c) {
    return c == ' ' || (c >= '\t' && c <= '\r') || c == 0x00a0 || c == 0x3000;
}

JNIEXPORT jobject JNICALL
Java_com_google_mediapipe_tasks_audio_texttospeech_MediaPipeTtsJni_nativeComputeWordTimestamps(
        JNIEnv *env, jobject self, jstring text, jfloatArray samples, jint sample_rate,
        jfloat start_sec) {
    jclass list_class = (*env)->FindClass(env, "java/util/ArrayList");
    jclass word_class = (*env)->FindClass(env,
            "com/google/mediapipe/tasks/audio/texttospeech/WordTimestamp");
    if (list_class == NULL || word_class == NULL) return NULL;
    jmethodID list_new = (*env)->GetMethodID(env, list_class, "<init>", "()V");
    jmethodID list_add = (*env)->GetMethodID(env, list_class, "add", "(Ljava/lang/Object;)Z");
    jmethodID word_new = (*env)->GetMethodID(env, word_class, "<init>", "(Ljava/lang/String;IIFF)V");
    if (list_new == NULL || list_add == NULL || word_new == NULL) return NULL;
    jobject list = (*env)->NewObject(env, list_class, list_new);
    if (list == NULL || text == NULL || samples == NULL || sample_rate <= 0) return list;

    jsize length = (*env)->GetStringLength(env, text);
    const jchar *chars = (*env)->GetStringChars(env, text, NULL);
    if (chars == NULL) return NULL;
    jsize letters = 0;
    for (jsize i = 0; i < length; i++) {
        if (!is_space(chars[i])) letters++;
    }
    double duration = (double) (*env)->GetArrayLength(env, samples) / sample_rate;
    jsize before = 0;
    for (jsize i = 0; i < length && !(*env)->ExceptionCheck(env);) {
        if (is_space(chars[i])) {
            i++;
            continue;
        }
        jsize start = i;
        while (i < length && !is_space(chars[i])) i++;
        double start_time = start_sec + duration * before / letters;
        before += i - start;
        double end_time = start_sec + duration * before / letters;
        jstring word = (*env)->NewString(env, chars + start, i - start);
        if (word == NULL) break;
        jobject timestamp = (*env)->NewObject(env, word_class, word_new, word, start, i,
                (jfloat) start_time, (jfloat) end_time);
        if (timestamp != NULL) (*env)->CallBooleanMethod(env, list, list_add, timestamp);
        (*env)->DeleteLocalRef(env, timestamp);
        (*env)->DeleteLocalRef(env, word);
    }
    (*env)->ReleaseStringChars(env, text, chars);
    return (*env)->ExceptionCheck(env) ? NULL : list;
}
