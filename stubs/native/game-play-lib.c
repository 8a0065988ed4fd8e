/*
 * Stand-in for the native game-play-lib (the maker's 3D model renderer, a whole engine, not
 * rebuilt). It keeps the state the Java side drives through com.drasarex.gameplaylib.NativeInterface:
 * the game's resource folder, view size, camera projection, models (loaded from a readable file,
 * shown or hidden, animation playing or not, pose) and labels; it renders nothing, gameFrame
 * counts frames. touchEvent reports whether a shown model took the touch; addSimpleLabelPath
 * returns 0 for a readable image file and -1 otherwise. Built by the Maven build with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

#define MAX_MODELS 64
#define FN(name) JNICALL Java_com_drasarex_gameplaylib_NativeInterface_##name

typedef struct {
    int id, loaded, shown, anim, texture;
    float pose[16], scale, speed;
} Model;

static struct {
    int created, running, paused, width, height;
    long frames;
    char path[1024];
    float projection[16];
    Model models[MAX_MODELS];
    int count;
} game;

static Model *model(int id, int create) {
    for (int i = 0; i < game.count; i++)
        if (game.models[i].id == id) return &game.models[i];
    if (!create || game.count == MAX_MODELS) return NULL;
    Model *m = &game.models[game.count++];
    memset(m, 0, sizeof(Model));
    m->id = id;
    m->scale = 1;
    return m;
}

static int readable(JNIEnv *env, jstring jpath) {
    if (jpath == NULL) return 0;
    const char *p = (*env)->GetStringUTFChars(env, jpath, NULL);
    char full[2048];
    if (p[0] == '/') snprintf(full, sizeof full, "%s", p);
    else snprintf(full, sizeof full, "%s%s", game.path, p);
    (*env)->ReleaseStringUTFChars(env, jpath, p);
    return access(full, R_OK) == 0;
}

JNIEXPORT jlong FN(createGame)(JNIEnv *env, jclass c, jstring path, jboolean debug, jint mode) {
    memset(&game, 0, sizeof game);
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(game.path, sizeof game.path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    game.created = 1;
    return (jlong) (size_t) &game;
}
JNIEXPORT void FN(releaseGame)(JNIEnv *env, jclass c) { memset(&game, 0, sizeof game); }
JNIEXPORT void FN(setViewSize)(JNIEnv *env, jclass c, jint w, jint h) { game.width = w; game.height = h; }
JNIEXPORT void FN(gameRun)(JNIEnv *env, jclass c) { game.running = game.created; }
JNIEXPORT void FN(gameFrame)(JNIEnv *env, jclass c) { if (game.running && !game.paused) game.frames++; }
JNIEXPORT void FN(setCameraProjectionMatrix)(JNIEnv *env, jclass c, jfloatArray m) {
    (*env)->GetFloatArrayRegion(env, m, 0, 16, game.projection);
}
JNIEXPORT void FN(setDualCameraProjectionMatrix)(JNIEnv *env, jclass c, jfloatArray l, jfloatArray r) {
    (*env)->GetFloatArrayRegion(env, l, 0, 16, game.projection);
}
JNIEXPORT void FN(setModelPoseMatrix)(JNIEnv *env, jclass c, jint id, jfloatArray m) {
    Model *md = model(id, 0);
    if (md) (*env)->GetFloatArrayRegion(env, m, 0, 16, md->pose);
}
JNIEXPORT void FN(initModelTransform)(JNIEnv *env, jclass c, jint id, jfloatArray t) {
    Model *md = model(id, 0);
    if (md) { memset(md->pose, 0, sizeof md->pose); md->pose[0] = md->pose[5] = md->pose[10] = md->pose[15] = 1;
        (*env)->GetFloatArrayRegion(env, t, 0, 3, md->pose + 12); }
}
JNIEXPORT void FN(addModelTransform)(JNIEnv *env, jclass c, jint id, jfloatArray t, jfloatArray r) {
    Model *md = model(id, 0);
    if (md) { float d[3]; (*env)->GetFloatArrayRegion(env, t, 0, 3, d);
        for (int i = 0; i < 3; i++) md->pose[12 + i] += d[i]; }
}
JNIEXPORT void FN(loadModel)(JNIEnv *env, jclass c, jstring file, jstring res, jint id) {
    if (!game.created) return;
    Model *md = model(id, 1);
    if (md) md->loaded = readable(env, file);
}
JNIEXPORT void FN(LoadModelToARModel)(JNIEnv *env, jclass c, jstring file, jstring res, jint id) {
    Java_com_drasarex_gameplaylib_NativeInterface_loadModel(env, c, file, res, id);
}
JNIEXPORT void FN(updateARModelLoading)(JNIEnv *env, jclass c, jint id, jfloat progress) { }
JNIEXPORT void FN(showModel)(JNIEnv *env, jclass c, jint id) { Model *m = model(id, 0); if (m && m->loaded) m->shown = 1; }
JNIEXPORT void FN(hideModel)(JNIEnv *env, jclass c, jint id) { Model *m = model(id, 0); if (m) m->shown = 0; }
JNIEXPORT void FN(unloadModel)(JNIEnv *env, jclass c, jint id) {
    Model *m = model(id, 0);
    if (m) { *m = game.models[--game.count]; }
}
JNIEXPORT void FN(playDefaultAnimation)(JNIEnv *env, jclass c, jint id) { Model *m = model(id, 0); if (m) m->anim = 1; }
JNIEXPORT void FN(pauseDefaultAnimation)(JNIEnv *env, jclass c, jint id) { Model *m = model(id, 0); if (m) m->anim = 0; }
JNIEXPORT void FN(stopDefaultAnimation)(JNIEnv *env, jclass c, jint id) { Model *m = model(id, 0); if (m) m->anim = 0; }
JNIEXPORT void FN(scaleModel)(JNIEnv *env, jclass c, jint id, jfloat s) { Model *m = model(id, 0); if (m) m->scale = s; }
JNIEXPORT void FN(rotateModel)(JNIEnv *env, jclass c, jint id, jfloat s) { Model *m = model(id, 0); if (m) m->speed = s; }
JNIEXPORT void FN(addSimpleLabel)(JNIEnv *env, jclass c, jint id, jint w, jint h, jbyteArray data, jboolean reload, jboolean keep) {
    Model *m = model(id, 1);
    if (m) m->loaded = data != NULL && (*env)->GetArrayLength(env, data) >= w * h;
}
JNIEXPORT jint FN(addSimpleLabelPath)(JNIEnv *env, jclass c, jint id, jstring path, jboolean reload, jboolean keep) {
    Model *m = model(id, 1);
    if (!m) return -1;
    m->loaded = readable(env, path);
    return m->loaded ? 0 : -1;
}
JNIEXPORT jint FN(addSimpleLabelPath2)(JNIEnv *env, jclass c, jint id, jstring path, jint w, jint h, jboolean reload, jboolean keep) {
    return Java_com_drasarex_gameplaylib_NativeInterface_addSimpleLabelPath(env, c, id, path, reload, keep);
}
JNIEXPORT void FN(addVideoLabel)(JNIEnv *env, jclass c, jint id) { Model *m = model(id, 1); if (m) m->loaded = 1; }
JNIEXPORT void FN(bindTextureOutGame)(JNIEnv *env, jclass c, jint target, jint tex) { }
JNIEXPORT void FN(loadVideoToLabel)(JNIEnv *env, jclass c, jint id, jint tex, jint w, jint h, jboolean rot, jfloatArray m) {
    Model *md = model(id, 0);
    if (md) md->texture = tex;
}
JNIEXPORT jboolean FN(touchEvent)(JNIEnv *env, jclass c, jint type, jint x, jint y, jint padding) {
    if (!game.running || x < 0 || y < 0 || x >= game.width || y >= game.height) return JNI_FALSE;
    for (int i = 0; i < game.count; i++)
        if (game.models[i].shown) return JNI_TRUE;
    return JNI_FALSE;
}
JNIEXPORT void FN(switchCameraLabel)(JNIEnv *env, jclass c, jboolean e) { }
JNIEXPORT void FN(switchCameraSanning)(JNIEnv *env, jclass c, jboolean e) { }
JNIEXPORT void FN(addCameraLabel)(JNIEnv *env, jclass c, jint t, jint w, jint h, jint rw, jint rh) { }
JNIEXPORT void FN(updateCameraLabel)(JNIEnv *env, jclass c, jint t, jint w, jint h, jint yaw) { }
JNIEXPORT void FN(setARModelLoadingSize)(JNIEnv *env, jclass c, jint x, jint y, jint margin) { }
JNIEXPORT void FN(removeCameraLabel)(JNIEnv *env, jclass c) { }
JNIEXPORT void FN(resumeGame)(JNIEnv *env, jclass c) { game.paused = 0; }
JNIEXPORT void FN(pauseGame)(JNIEnv *env, jclass c) { game.paused = 1; }
