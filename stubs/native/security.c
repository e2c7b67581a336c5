/*
 * Stand-in for the native security engine behind com.calvadex.security.Security, which is not
 * served. It does the plain work only: start(path) runs the check when it can read the app's
 * package file, status() tells whether it runs, stop() ends it.
 */
#include <jni.h>
#include <stdio.h>

static int running = 0;

JNIEXPORT jint JNICALL Java_com_calvadex_security_Security_start(JNIEnv *env, jclass cls, jstring path) {
    if (path == NULL) {
        return -1;
    }
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *in = fopen(file, "rb");
    (*env)->ReleaseStringUTFChars(env, path, file);
    if (in == NULL) {
        return -2;
    }
    int readable = fgetc(in) != EOF;
    fclose(in);
    if (!readable) {
        return -3;
    }
    running = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_calvadex_security_Security_status(JNIEnv *env, jclass cls) {
    return running;
}

JNIEXPORT void JNICALL Java_com_calvadex_security_Security_stop(JNIEnv *env, jclass cls) {
    running = 0;
}
