/*
 * Stand-in for libNearleafStatus.dylib, the macOS native library of the macos module (status item, login item,
 * updater). This is not the macOS code: it lets the program run on Linux under X.
 *  - Status item: each line read on standard input is a click on it. "X Y" clicks at that screen point;
 *    any other line clicks at the top right corner of the screen, where a menu-bar item would be.
 *    Focus-loss checks answer at once that focus was lost.
 *  - Login item: its on/off state is kept in the file $HOME/.nearleaf-login-item ("1" or "0").
 *  - Updater: a check reports checking, then ready with the version named in the file "update-feed" in
 *    compose.application.resources.dir when it is newer than jpackage.app-version, else up to date;
 *    install reports installing.
 * Built with gcc by stubs/macos/build.sh.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static JavaVM *vm;
static jobject menuBar;
static jobject updates;
static volatile int disposed;

/* Stage codes of MacUpdates.changed. */
enum { CHECKING = 1, READY = 3, UP_TO_DATE = 4, INSTALLING = 6 };

static void *readClicks(void *unused) {
    JNIEnv *env;
    char line[256];
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    jmethodID clicked = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, menuBar), "clicked", "(II)V");
    while (!disposed && fgets(line, sizeof line, stdin)) {
        int x = 1 << 20, y = 0;
        sscanf(line, "%d %d", &x, &y);
        if (!disposed) (*env)->CallVoidMethod(env, menuBar, clicked, x, y);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    return unused;
}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacMenuBar_create(JNIEnv *env, jobject self, jstring bundle) {
    pthread_t thread;
    (*env)->GetJavaVM(env, &vm);
    menuBar = (*env)->NewGlobalRef(env, self);
    pthread_create(&thread, NULL, readClicks, NULL);
    pthread_detach(thread);
}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacMenuBar_activate(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacMenuBar_checkFocusLoss(JNIEnv *env, jobject self, jlong generation) {
    jmethodID focusLost = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "focusLost", "(J)V");
    (*env)->CallVoidMethod(env, self, focusLost, generation);
}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacMenuBar_clickHandled(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacMenuBar_dispose(JNIEnv *env, jobject self) {
    disposed = 1;
}

static void loginItemPath(char *path, size_t size) {
    const char *home = getenv("HOME");
    snprintf(path, size, "%s/.nearleaf-login-item", home ? home : ".");
}

JNIEXPORT jint JNICALL Java_dev_staticvar_nearleaf_macos_MacStartAtLogin_status(JNIEnv *env, jobject self) {
    char path[4096];
    int on = 0;
    loginItemPath(path, sizeof path);
    FILE *file = fopen(path, "r");
    if (file) {
        on = fgetc(file) == '1';
        fclose(file);
    }
    return on;
}

static jint keepLoginItem(int on) {
    char path[4096];
    loginItemPath(path, sizeof path);
    FILE *file = fopen(path, "w");
    if (!file) return -1;
    fputc(on ? '1' : '0', file);
    fclose(file);
    return on;
}

JNIEXPORT jint JNICALL Java_dev_staticvar_nearleaf_macos_MacStartAtLogin_register(JNIEnv *env, jobject self) {
    return keepLoginItem(1);
}

JNIEXPORT jint JNICALL Java_dev_staticvar_nearleaf_macos_MacStartAtLogin_unregister(JNIEnv *env, jobject self) {
    return keepLoginItem(0);
}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacStartAtLogin_openLoginItems(JNIEnv *env, jobject self) {}

/* The system property [name] copied into [out], or "" when it is unset. */
static void property(JNIEnv *env, const char *name, char *out, size_t size) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
    out[0] = 0;
    if (value) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(out, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

/* Compares dotted version numbers part by part: below, equal or above zero. */
static int compareVersions(const char *a, const char *b) {
    while (*a || *b) {
        char *restA, *restB;
        long partA = strtol(a, &restA, 10), partB = strtol(b, &restB, 10);
        if (partA != partB) return partA < partB ? -1 : 1;
        a = *restA == '.' ? restA + 1 : restA;
        b = *restB == '.' ? restB + 1 : restB;
        if (a == restA && b == restB) break;
    }
    return 0;
}

static void changed(JNIEnv *env, int stage, const char *version) {
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, updates), "changed", "(ILjava/lang/String;)V");
    (*env)->CallVoidMethod(env, updates, method, stage, version ? (*env)->NewStringUTF(env, version) : NULL);
}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacUpdates_start(JNIEnv *env, jobject self) {
    updates = (*env)->NewGlobalRef(env, self);
}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacUpdates_checkNow(JNIEnv *env, jobject self) {
    char dir[4096], path[4200], current[128], offered[128] = "";
    changed(env, CHECKING, NULL);
    property(env, "compose.application.resources.dir", dir, sizeof dir);
    property(env, "jpackage.app-version", current, sizeof current);
    snprintf(path, sizeof path, "%s/update-feed", dir);
    FILE *feed = fopen(path, "r");
    if (feed) {
        if (fscanf(feed, "%127s", offered) != 1) offered[0] = 0;
        fclose(feed);
    }
    if (offered[0] && compareVersions(offered, current) > 0) changed(env, READY, offered);
    else changed(env, UP_TO_DATE, NULL);
}

JNIEXPORT void JNICALL Java_dev_staticvar_nearleaf_macos_MacUpdates_installNow(JNIEnv *env, jobject self) {
    changed(env, INSTALLING, NULL);
}
