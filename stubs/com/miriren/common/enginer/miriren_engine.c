/*
 * Stand-in for the native call and messaging engine (libmiriren.so) that the managers of
 * com.miriren.common.manager call through their native methods. The real engine talks to the
 * MiriRen IM and media servers; this one keeps the account, IM state, call sessions with their
 * users, conferences, contacts and messages in memory, answers the managers' getters from that
 * state (protobuf bytes as in src/main/proto/entity.proto) and posts the engine messages
 * (HD_MSG_* codes) back through LeiaBoxEngine.onNativeMessage. Built by build/prepare.sh.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

#define S 128
#define MAX_SESSIONS 64
#define MAX_USERS 16
#define MAX_MSGS 256
#define MAX_CONFS 64

/* message codes the project's callbacks handle */
enum { LOGIN_OK = 1, LOGIN_FAILED = 2, IM_UNCONNECT = 50, IM_CONNECTED = 51, IM_CONNECTING = 52,
       IM_CONNECT_FAILED = 53, SESSION_STATE = 60, USER_JOINED = 61, USER_STATE = 62, USER_QUITED = 63,
       COOPERATION_CHANGE = 200, DRAW_DATA = 300, DRAW_CLEAR = 307, NOTIFY_MARK = 305, SLAM_MARK = 316,
       SLAM_MARK_REMOVE = 318, SLAM_MARK_CLEAR = 320,
       NEW_MESSAGE = 353, MESSAGE_STATUS = 354 };
/* Enums.CallSessionState, Enums.CallType, IMManager.IMState */
enum { ST_INIT, ST_HANDSHAKING, ST_WAIT_FOR_ANSWER, ST_USER_JOINING, ST_TALKING, ST_CLOSED };
enum { OUTGOING, INCOMING, JOINING };
enum { IMS_UNCONNECT, IMS_CONNECTING, IMS_WAIT_CONFIRM, IMS_CONNECTED, IMS_FAILED };

typedef struct { char id[S]; int mic, speaker, video, joined; } user_t;
typedef struct {
    int used; char id[S], conf[S], room[S], caller[S]; int roomKey, state, source, type, closeReason;
    user_t users[MAX_USERS]; int nusers; int coopType; char coopOwner[S], coopBeCtrl[S];
} session_t;
typedef struct { char id[S], session[S], from[S], path[512], text[512]; int type, status; } msg_t;
typedef struct { int used; char id[S], state[16]; } conf_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *jvm;
static jclass engineClass;
static jmethodID onMessage;
static int initialized, loggedIn, imState, deviceType, protocolType, sessionSeq, msgSeq, runningEnv;
static char rootDir[512], userId[S], userName[S], token[S], serverAddress[S], serverPort[16], deviceName[S];
static session_t sessions[MAX_SESSIONS];
static long current; /* index + 1 of the current session, 0 for none */
static msg_t msgs[MAX_MSGS];
static int nmsgs;
static conf_t confs[MAX_CONFS];
static char path[1024];

/* ---- protobuf writing ---- */
typedef struct { unsigned char b[4096]; int n; } pb_t;
static void pb_varint(pb_t *p, unsigned long long v) {
    while (v >= 0x80 && p->n < (int) sizeof p->b) { p->b[p->n++] = (unsigned char) (v | 0x80); v >>= 7; }
    if (p->n < (int) sizeof p->b) p->b[p->n++] = (unsigned char) v;
}
static void pb_int(pb_t *p, int field, long long v) { if (v) { pb_varint(p, (unsigned) field << 3); pb_varint(p, (unsigned long long) v); } }
static void pb_bytes(pb_t *p, int field, const void *d, int len) {
    if (len <= 0 || p->n + len + 10 > (int) sizeof p->b) return;
    pb_varint(p, ((unsigned) field << 3) | 2); pb_varint(p, (unsigned) len);
    memcpy(p->b + p->n, d, (size_t) len); p->n += len;
}
static void pb_str(pb_t *p, int field, const char *s) { if (s) pb_bytes(p, field, s, (int) strlen(s)); }
static jbyteArray to_java(JNIEnv *env, pb_t *p) {
    jbyteArray a = (*env)->NewByteArray(env, p->n);
    (*env)->SetByteArrayRegion(env, a, 0, p->n, (const jbyte *) p->b);
    return a;
}

/* ---- JNI helpers ---- */
static void cstr(JNIEnv *env, jstring s, char *out, int len) {
    out[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, (size_t) len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}
static jstring jstr(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s ? s : ""); }
static void post(JNIEnv *env, int code, pb_t *p, const char *s) {
    if (!engineClass) return;
    jbyteArray a = p ? to_java(env, p) : NULL;
    jstring js = s ? jstr(env, s) : NULL;
    (*env)->CallStaticVoidMethod(env, engineClass, onMessage, code, a, js);
}
static session_t *by_ptr(jlong ptr) { return ptr > 0 && ptr <= MAX_SESSIONS && sessions[ptr - 1].used ? &sessions[ptr - 1] : NULL; }
static session_t *by_id(const char *id) {
    for (int i = 0; i < MAX_SESSIONS; i++) if (sessions[i].used && !strcmp(sessions[i].id, id)) return &sessions[i];
    return NULL;
}
static user_t *find_user(session_t *s, const char *id) {
    for (int i = 0; i < s->nusers; i++) if (!strcmp(s->users[i].id, id)) return &s->users[i];
    return NULL;
}
static user_t *add_user(session_t *s, const char *id) {
    user_t *u = find_user(s, id);
    if (u || s->nusers >= MAX_USERS) return u;
    u = &s->users[s->nusers++];
    memset(u, 0, sizeof *u); snprintf(u->id, S, "%s", id); u->mic = u->speaker = u->video = 1;
    return u;
}
static void user_pb(pb_t *p, user_t *u) {
    pb_str(p, 1, u->id); pb_int(p, 3, u->mic); pb_int(p, 4, u->speaker); pb_int(p, 5, u->video);
    pb_int(p, 6, !strcmp(u->id, userId) ? deviceType : 1); pb_int(p, 7, u->joined ? 2 : 1); pb_int(p, 9, !strcmp(u->id, userId));
}
static void post_state(JNIEnv *env, session_t *s) {
    pb_t p = {0};
    pb_str(&p, 1, s->id); pb_int(&p, 2, s->state); pb_int(&p, 3, s->closeReason); pb_str(&p, 4, s->conf);
    post(env, SESSION_STATE, &p, NULL);
}
static void post_user(JNIEnv *env, int code, session_t *s, user_t *u) {
    pb_t inner = {0}, p = {0};
    user_pb(&inner, u);
    pb_str(&p, 1, s->id); pb_bytes(&p, 2, inner.b, inner.n);
    post(env, code, &p, NULL);
}
static session_t *new_session(int source, int type, const char *conf, int roomKey, const char *caller) {
    for (int i = 0; i < MAX_SESSIONS; i++) {
        if (sessions[i].used) continue;
        session_t *s = &sessions[i];
        memset(s, 0, sizeof *s); s->used = 1;
        snprintf(s->id, S, "session-%d", ++sessionSeq);
        snprintf(s->conf, S, "%s", conf); snprintf(s->room, S, "%s", conf);
        s->roomKey = roomKey; s->source = source; s->type = type; snprintf(s->caller, S, "%s", caller);
        current = i + 1;
        return s;
    }
    return NULL;
}
static void close_session(JNIEnv *env, session_t *s, int reason) {
    if (!s || s->state == ST_CLOSED) return;
    s->state = ST_CLOSED; s->closeReason = reason;
    if (current && &sessions[current - 1] == s) current = 0;
    post_state(env, s);
}
static const char *dir(const char *sub) { snprintf(path, sizeof path, "%s/%s/", rootDir, sub); return path; }

#define F(cls, name) Java_com_miriren_common_##cls##_##name
#define M(cls, name) F(manager_##cls, name)

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { jvm = vm; return JNI_VERSION_1_6; }

/* ---- LeiaBoxEngine ---- */
JNIEXPORT jboolean JNICALL F(enginer_LeiaBoxEngine, nativeInitialize)(JNIEnv *env, jobject o, jstring root, jint type,
        jstring name, jstring sysVersion, jstring appVersion) {
    pthread_mutex_lock(&lock);
    if (!engineClass) {
        jclass c = (*env)->GetObjectClass(env, o);
        engineClass = (*env)->NewGlobalRef(env, c);
        onMessage = (*env)->GetStaticMethodID(env, engineClass, "onNativeMessage", "(I[BLjava/lang/String;)V");
    }
    cstr(env, root, rootDir, sizeof rootDir); cstr(env, name, deviceName, S);
    deviceType = type; initialized = 1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}
JNIEXPORT void JNICALL F(enginer_LeiaBoxEngine, nativeInitMediaEngine)(JNIEnv *env, jobject o) {}
JNIEXPORT void JNICALL F(enginer_LeiaBoxEngine, nativeUninitialize)(JNIEnv *env, jobject o) {
    for (int i = 0; i < MAX_SESSIONS; i++) sessions[i].used = 0;
    current = 0; loggedIn = 0; imState = IMS_UNCONNECT; initialized = 0;
}

/* ---- AccountManager ---- */
static void login(JNIEnv *env, const char *name) {
    if (!initialized || !name[0]) { post(env, LOGIN_FAILED, NULL, NULL); return; }
    /* the account name (a numeric mobile) is the user id; a long (encrypted) name gets a stable
       numeric id: the RTC side reads user ids as int uids */
    if (strlen(name) <= 40) snprintf(userId, S, "%s", name);
    else { unsigned h = 2166136261u; for (const char *c = name; *c; c++) h = (h ^ (unsigned char) *c) * 16777619u; snprintf(userId, S, "%u", h % 1000000000u); }
    snprintf(userName, S, "%s", userId); snprintf(token, S, "token-%s-%d", userId, ++msgSeq);
    loggedIn = 1;
    post(env, LOGIN_OK, NULL, NULL);
    imState = IMS_CONNECTING; post(env, IM_CONNECTING, NULL, NULL);
    imState = IMS_CONNECTED; post(env, IM_CONNECTED, NULL, NULL);
}
JNIEXPORT void JNICALL M(AccountManager, nativeLogin)(JNIEnv *env, jobject o, jstring u, jstring pw, jboolean save) {
    char name[1024]; cstr(env, u, name, sizeof name); login(env, name);
}
JNIEXPORT void JNICALL M(AccountManager, nativeLoginWithToken)(JNIEnv *env, jobject o, jstring t, jboolean save) {
    char name[1024]; cstr(env, t, name, sizeof name); login(env, name);
}
JNIEXPORT jboolean JNICALL M(AccountManager, nativeLoginWithQRCode)(JNIEnv *env, jobject o, jstring t, jboolean save) {
    char name[1024]; cstr(env, t, name, sizeof name); login(env, name); return loggedIn;
}
JNIEXPORT void JNICALL M(AccountManager, nativeAutoLogin)(JNIEnv *env, jobject o) {
    if (userId[0]) login(env, userId); else post(env, LOGIN_FAILED, NULL, NULL);
}
JNIEXPORT void JNICALL M(AccountManager, nativeCheckLoggined)(JNIEnv *env, jobject o) { post(env, loggedIn ? LOGIN_OK : LOGIN_FAILED, NULL, NULL); }
JNIEXPORT void JNICALL M(AccountManager, nativeLogout)(JNIEnv *env, jobject o) {
    for (int i = 0; i < MAX_SESSIONS; i++) if (sessions[i].used && sessions[i].state != ST_CLOSED) close_session(env, &sessions[i], 2);
    loggedIn = 0; token[0] = 0; imState = IMS_UNCONNECT;
    post(env, IM_UNCONNECT, NULL, NULL);
}
JNIEXPORT jstring JNICALL M(AccountManager, nativeGetToken)(JNIEnv *env, jobject o) { return jstr(env, token); }
JNIEXPORT jbyteArray JNICALL M(AccountManager, nativeGetUserInfo)(JNIEnv *env, jobject o) {
    pb_t p = {0}; if (!loggedIn) return NULL;
    pb_str(&p, 1, userId); pb_str(&p, 2, userName); return to_java(env, &p);
}
JNIEXPORT jbyteArray JNICALL M(AccountManager, nativeGetAccountInfo)(JNIEnv *env, jobject o) {
    pb_t p = {0}; if (!loggedIn) return NULL;
    pb_str(&p, 1, userId); pb_str(&p, 2, userId); return to_java(env, &p);
}
JNIEXPORT jbyteArray JNICALL M(AccountManager, nativeGetAccountData)(JNIEnv *env, jobject o) {
    pb_t u = {0}, p = {0}; if (!loggedIn) return NULL;
    pb_str(&u, 1, userId); pb_str(&u, 2, userName); pb_bytes(&p, 1, u.b, u.n); pb_str(&p, 2, token); return to_java(env, &p);
}
JNIEXPORT jbyteArray JNICALL M(AccountManager, nativeGetConfigInfo)(JNIEnv *env, jobject o) {
    pb_t p = {0}; pb_int(&p, 1, MAX_USERS); pb_int(&p, 2, 60); return to_java(env, &p);
}
/* The media engine of the calls: LeiaRTC (type 3) with the login server of this machine. */
static jbyteArray media_config(JNIEnv *env) {
    pb_t r = {0}, p = {0}; pb_str(&r, 3, serverAddress); pb_int(&p, 1, 3); pb_bytes(&p, 2, r.b, r.n); return to_java(env, &p);
}
JNIEXPORT jbyteArray JNICALL M(AccountManager, nativeGetMediaEngineConfigInfo)(JNIEnv *env, jobject o) {
    return media_config(env);
}
JNIEXPORT void JNICALL M(AccountManager, nativeUpdateUserName)(JNIEnv *env, jobject o, jstring n) { cstr(env, n, userName, S); }

/* ---- IMManager ---- */
JNIEXPORT jint JNICALL M(IMManager, nativeGetIMState)(JNIEnv *env, jobject o) { return imState; }
JNIEXPORT void JNICALL M(IMManager, nativeConnectIM)(JNIEnv *env, jobject o, jboolean needToken) {
    if (!loggedIn) { imState = IMS_FAILED; post(env, IM_CONNECT_FAILED, NULL, NULL); return; }
    imState = IMS_CONNECTING; post(env, IM_CONNECTING, NULL, NULL);
    imState = IMS_CONNECTED; post(env, IM_CONNECTED, NULL, NULL);
}
JNIEXPORT void JNICALL M(IMManager, nativeDisconnectIM)(JNIEnv *env, jobject o) { imState = IMS_UNCONNECT; post(env, IM_UNCONNECT, NULL, NULL); }
JNIEXPORT void JNICALL M(IMManager, nativeSecondConfirm)(JNIEnv *env, jobject o) {
    if (loggedIn) { imState = IMS_CONNECTED; post(env, IM_CONNECTED, NULL, NULL); }
}

/* ---- SettingManager ---- */
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetRootDir)(JNIEnv *env, jobject o) { return jstr(env, rootDir); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetIconDir)(JNIEnv *env, jobject o) { return jstr(env, dir("icon")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetConfigDir)(JNIEnv *env, jobject o) { return jstr(env, dir("config")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetRecordDir)(JNIEnv *env, jobject o) { return jstr(env, dir("record")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetDatabaseDir)(JNIEnv *env, jobject o) { return jstr(env, dir("database")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetLogsDir)(JNIEnv *env, jobject o) { return jstr(env, dir("logs")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetPhotoDir)(JNIEnv *env, jobject o) { return jstr(env, dir("photo")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetChannelDir)(JNIEnv *env, jobject o) { return jstr(env, dir("channel")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetDownloadDir)(JNIEnv *env, jobject o) { return jstr(env, dir("download")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetARDataDir)(JNIEnv *env, jobject o) { return jstr(env, dir("ardata")); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetCurrentLogPath)(JNIEnv *env, jobject o) { return jstr(env, dir("logs")); }
JNIEXPORT jbyteArray JNICALL M(SettingManager, nativeGetServerConfigInfo)(JNIEnv *env, jobject o) {
    pb_t p = {0}; pb_int(&p, 1, protocolType); pb_str(&p, 2, serverAddress); pb_str(&p, 3, serverPort); return to_java(env, &p);
}
JNIEXPORT void JNICALL M(SettingManager, nativeSetServerConfigInfo)(JNIEnv *env, jobject o, jint type, jstring a, jstring port) {
    protocolType = type; cstr(env, a, serverAddress, S); cstr(env, port, serverPort, sizeof serverPort);
}
JNIEXPORT void JNICALL M(SettingManager, nativeRestoreServerConfig)(JNIEnv *env, jobject o) { protocolType = 0; serverAddress[0] = serverPort[0] = 0; }
JNIEXPORT void JNICALL M(SettingManager, nativeSetRunningEnv)(JNIEnv *env, jobject o, jint e, jstring d) { runningEnv = e; }
JNIEXPORT jint JNICALL M(SettingManager, nativeGetRunningEnv)(JNIEnv *env, jobject o) { return runningEnv; }
JNIEXPORT jstring JNICALL M(SettingManager, nativeGetServerDomain)(JNIEnv *env, jobject o) {
    char d[S + 32]; snprintf(d, sizeof d, "%s://%s:%s", protocolType ? "https" : "http", serverAddress, serverPort); return jstr(env, d);
}

/* ---- CallManager ---- */
JNIEXPORT jstring JNICALL M(CallManager, nativeGetSelfUserId)(JNIEnv *env, jobject o) { return jstr(env, userId); }
JNIEXPORT jlong JNICALL M(CallManager, nativeGetCallSession)(JNIEnv *env, jobject o) { return current; }
JNIEXPORT jboolean JNICALL M(CallManager, nativeIsBusy)(JNIEnv *env, jobject o) { return current && sessions[current - 1].state != ST_CLOSED; }
JNIEXPORT jlong JNICALL M(CallManager, nativeGetSessionById)(JNIEnv *env, jobject o, jstring id) {
    char c[S]; cstr(env, id, c, S); session_t *s = by_id(c); return s ? (jlong) (s - sessions) + 1 : 0;
}
JNIEXPORT jlong JNICALL M(CallManager, nativeGetSessionByRoomId)(JNIEnv *env, jobject o, jstring id) {
    char c[S]; cstr(env, id, c, S);
    for (int i = 0; i < MAX_SESSIONS; i++) if (sessions[i].used && !strcmp(sessions[i].room, c)) return i + 1;
    return 0;
}
JNIEXPORT jstring JNICALL M(CallManager, nativeGetRoomId)(JNIEnv *env, jobject o) { return jstr(env, current ? sessions[current - 1].room : ""); }
static void add_ids(JNIEnv *env, session_t *s, jobjectArray ids) {
    int n = ids ? (*env)->GetArrayLength(env, ids) : 0;
    for (int i = 0; i < n; i++) {
        char c[S]; cstr(env, (jstring) (*env)->GetObjectArrayElement(env, ids, i), c, S);
        if (c[0]) add_user(s, c);
    }
}
JNIEXPORT jstring JNICALL M(CallManager, nativeCall)(JNIEnv *env, jobject o, jint source, jstring uid, jobjectArray others) {
    if (!loggedIn || imState != IMS_CONNECTED) return jstr(env, "");
    char room[S]; snprintf(room, S, "room-%d", sessionSeq + 1);
    session_t *s = new_session(source, OUTGOING, room, 1000 + (sessionSeq * 7919) % 9000, userId);
    if (!s) return jstr(env, "");
    user_t *self = add_user(s, userId); self->joined = 1;
    char c[S]; cstr(env, uid, c, S); if (c[0]) add_user(s, c);
    add_ids(env, s, others);
    s->state = ST_WAIT_FOR_ANSWER; post_state(env, s);
    return jstr(env, s->id);
}
/* Joins a conference's session; without a conference id (as the calling screen joins a channel by its
   id and key) the channel is the password and its key the number given. */
static jstring join(JNIEnv *env, int source, jstring conf, jstring pw, int key, jobjectArray invite) {
    if (!loggedIn || imState != IMS_CONNECTED) return jstr(env, "");
    char c[S]; cstr(env, conf, c, S);
    int roomKey = 0;
    if (!c[0]) { cstr(env, pw, c, S); roomKey = key; }
    session_t *s = new_session(source, JOINING, c, roomKey, "");
    if (!s) return jstr(env, "");
    user_t *self = add_user(s, userId); self->joined = 1;
    add_ids(env, s, invite);
    s->state = ST_TALKING; post_state(env, s); post_user(env, USER_JOINED, s, self);
    return jstr(env, s->id);
}
JNIEXPORT jstring JNICALL M(CallManager, nativeJoin)(JNIEnv *env, jobject o, jint source, jstring conf, jstring pw, jint timeout, jboolean video) {
    return join(env, source, conf, pw, timeout, NULL);
}
JNIEXPORT jstring JNICALL M(CallManager, nativeJoinAndInvite)(JNIEnv *env, jobject o, jint source, jstring conf, jstring pw, jint timeout, jobjectArray ids) {
    return join(env, source, conf, pw, timeout, ids);
}
JNIEXPORT jboolean JNICALL M(CallManager, nativeInvite)(JNIEnv *env, jobject o, jstring id, jobjectArray ids) {
    char c[S]; cstr(env, id, c, S); session_t *s = by_id(c);
    if (!s || s->state == ST_CLOSED) return JNI_FALSE;
    add_ids(env, s, ids); return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL M(CallManager, nativeAccept)(JNIEnv *env, jobject o, jstring id, jboolean video) {
    char c[S]; cstr(env, id, c, S); session_t *s = by_id(c);
    if (!s || s->state != ST_WAIT_FOR_ANSWER) return JNI_FALSE;
    user_t *self = add_user(s, userId); self->joined = 1; self->video = video;
    s->state = ST_TALKING; current = (s - sessions) + 1;
    post_state(env, s); post_user(env, USER_JOINED, s, self);
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL M(CallManager, nativeRefuse)(JNIEnv *env, jobject o, jstring id) {
    char c[S]; cstr(env, id, c, S); session_t *s = by_id(c);
    if (!s || s->state == ST_CLOSED) return JNI_FALSE;
    close_session(env, s, 3); return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL M(CallManager, nativeHangup)(JNIEnv *env, jobject o, jstring id) {
    char c[S]; cstr(env, id, c, S); session_t *s = by_id(c);
    if (!s || s->state == ST_CLOSED) return JNI_FALSE;
    user_t *self = find_user(s, userId);
    if (self) { self->joined = 0; post_user(env, USER_QUITED, s, self); }
    close_session(env, s, 2); return JNI_TRUE;
}
JNIEXPORT jbyteArray JNICALL M(CallManager, nativeGetChannelList)(JNIEnv *env, jobject o, jstring conf) {
    char c[S]; cstr(env, conf, c, S); pb_t p = {0};
    for (int i = 0; i < MAX_SESSIONS; i++) if (sessions[i].used && sessions[i].state != ST_CLOSED && !strcmp(sessions[i].conf, c)) pb_str(&p, 1, sessions[i].room);
    return to_java(env, &p);
}
JNIEXPORT void JNICALL M(CallManager, nativeSetCallTimeOut)(JNIEnv *env, jobject o, jint t) {}
JNIEXPORT void JNICALL M(CallManager, nativeSetInviteTimeOut)(JNIEnv *env, jobject o, jint t) {}
JNIEXPORT void JNICALL M(CallManager, nativeSetTickTimeDuration)(JNIEnv *env, jobject o, jint t) {}

/* Delivers an invitation to this device: an incoming session of the conference from callerId
 * (what the IM server pushes when someone calls the logged-in user). */
JNIEXPORT jstring JNICALL F(enginer_EngineNetwork, nativeIncomingCall)(JNIEnv *env, jclass c, jstring conf, jint roomKey, jstring caller) {
    if (!loggedIn || imState != IMS_CONNECTED) return NULL;
    char cf[S], cl[S]; cstr(env, conf, cf, S); cstr(env, caller, cl, S);
    session_t *s = new_session(4, INCOMING, cf, roomKey, cl);
    if (!s) return NULL;
    user_t *u = add_user(s, cl); u->joined = 1; add_user(s, userId);
    s->state = ST_WAIT_FOR_ANSWER; post_state(env, s);
    return jstr(env, s->id);
}
/* A remote user joins (joined=1) or leaves (0) the session, as the media server reports it. */
JNIEXPORT jboolean JNICALL F(enginer_EngineNetwork, nativeRemoteUser)(JNIEnv *env, jclass c, jstring id, jstring uid, jboolean joined) {
    char sid[S], u[S]; cstr(env, id, sid, S); cstr(env, uid, u, S);
    session_t *s = by_id(sid); if (!s || s->state == ST_CLOSED) return JNI_FALSE;
    user_t *usr = add_user(s, u); if (!usr) return JNI_FALSE;
    usr->joined = joined;
    if (joined && s->state == ST_WAIT_FOR_ANSWER && s->type == OUTGOING) { s->state = ST_TALKING; post_state(env, s); }
    post_user(env, joined ? USER_JOINED : USER_QUITED, s, usr);
    return JNI_TRUE;
}

/* A remote user's channel notice (a SLAM mark, a board stroke: the message code with its protobuf bytes) reaches
 * this device, as the media server relays it. */
JNIEXPORT jboolean JNICALL F(enginer_EngineNetwork, nativeRemoteNotify)(JNIEnv *env, jclass c, jstring id, jint code, jbyteArray data) {
    char sid[S]; cstr(env, id, sid, S);
    session_t *s = by_id(sid); if (!s || s->state == ST_CLOSED) return JNI_FALSE;
    pb_t p = {0}; int n = (*env)->GetArrayLength(env, data);
    if (n > (int) sizeof p.b) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) p.b); p.n = n;
    post(env, code, &p, NULL);
    return JNI_TRUE;
}

/* ---- CallSession ---- */
#define SESSION(ret0) session_t *s = by_ptr(ptr); if (!s) return ret0
JNIEXPORT jstring JNICALL M(CallSession, nativeGetSessionId)(JNIEnv *env, jobject o, jlong ptr) { SESSION(NULL); return jstr(env, s->id); }
JNIEXPORT jstring JNICALL M(CallSession, nativeGetConferenceId)(JNIEnv *env, jobject o, jlong ptr) { SESSION(NULL); return jstr(env, s->conf); }
JNIEXPORT jint JNICALL M(CallSession, nativeGetSessionState)(JNIEnv *env, jobject o, jlong ptr) { SESSION(-1); return s->state; }
JNIEXPORT jint JNICALL M(CallSession, nativeGetSessionSource)(JNIEnv *env, jobject o, jlong ptr) { SESSION(-1); return s->source; }
JNIEXPORT jint JNICALL M(CallSession, nativeGetCallType)(JNIEnv *env, jobject o, jlong ptr) { SESSION(-1); return s->type; }
JNIEXPORT jstring JNICALL M(CallSession, nativeGetRoomId)(JNIEnv *env, jobject o, jlong ptr) { SESSION(NULL); return jstr(env, s->room); }
JNIEXPORT jint JNICALL M(CallSession, nativeGetRoomKey)(JNIEnv *env, jobject o, jlong ptr) { SESSION(0); return s->roomKey; }
JNIEXPORT jstring JNICALL M(CallSession, nativeGetCallerId)(JNIEnv *env, jobject o, jlong ptr) { SESSION(NULL); return jstr(env, s->caller); }
JNIEXPORT jint JNICALL M(CallSession, nativeGetCloseReason)(JNIEnv *env, jobject o, jlong ptr) { SESSION(0); return s->closeReason; }
JNIEXPORT jbyteArray JNICALL M(CallSession, nativeGetChannelUserData)(JNIEnv *env, jobject o, jlong ptr) {
    SESSION(NULL); pb_t p = {0};
    for (int i = 0; i < s->nusers; i++) { pb_t u = {0}; user_pb(&u, &s->users[i]); pb_bytes(&p, 1, u.b, u.n); }
    return to_java(env, &p);
}
JNIEXPORT jbyteArray JNICALL M(CallSession, nativeGetChannelUserStateInfo)(JNIEnv *env, jobject o, jlong ptr, jstring uid) {
    SESSION(NULL); char c[S]; cstr(env, uid, c, S); user_t *u = find_user(s, c); if (!u) return NULL;
    pb_t p = {0}; user_pb(&p, u); return to_java(env, &p);
}
JNIEXPORT jbyteArray JNICALL M(CallSession, nativeGetMediaEngineConfigInfo)(JNIEnv *env, jobject o, jlong ptr) {
    SESSION(NULL); return media_config(env);
}
static jint switch_user(JNIEnv *env, jlong ptr, jstring uid, int what, int open) {
    SESSION(-1); char c[S]; cstr(env, uid, c, S); user_t *u = find_user(s, c[0] ? c : userId); if (!u) return -1;
    if (what == 0) u->video = open; else if (what == 1) u->mic = open; else u->speaker = open;
    post_user(env, USER_STATE, s, u); return 0;
}
JNIEXPORT jint JNICALL M(CallSession, nativeSwitchCamera)(JNIEnv *env, jobject o, jlong ptr, jstring uid, jboolean open) { return switch_user(env, ptr, uid, 0, open); }
JNIEXPORT jint JNICALL M(CallSession, nativeSwitchMic)(JNIEnv *env, jobject o, jlong ptr, jstring uid, jboolean open) { return switch_user(env, ptr, uid, 1, open); }
JNIEXPORT jint JNICALL M(CallSession, nativeSwitchSpeaker)(JNIEnv *env, jobject o, jlong ptr, jstring uid, jboolean open) { return switch_user(env, ptr, uid, 2, open); }
JNIEXPORT jint JNICALL M(CallSession, nativeSwitchRemoteCamera)(JNIEnv *env, jobject o, jlong ptr, jstring uid) { SESSION(-1); return 0; }
JNIEXPORT jint JNICALL M(CallSession, nativeSwitchLight)(JNIEnv *env, jobject o, jlong ptr, jstring uid, jboolean open) { SESSION(-1); return 0; }
JNIEXPORT jint JNICALL M(CallSession, nativeFocus)(JNIEnv *env, jobject o, jlong ptr, jstring uid, jint x, jint y) { SESSION(-1); return 0; }
JNIEXPORT jint JNICALL M(CallSession, nativeZoom)(JNIEnv *env, jobject o, jlong ptr, jstring uid, jfloat scale) { SESSION(-1); return 0; }
JNIEXPORT jint JNICALL M(CallSession, nativeHangup)(JNIEnv *env, jobject o, jlong ptr, jstring id) {
    SESSION(-1); close_session(env, s, 2); return 0;
}
/* cooperation modes as the session's calls name them (Enums.ChannelMark): 0 board, 1 mark, 2 freeze, 3 slam,
 * 4 screen sharing; the notice and the session's info carry Entity.CooperationType: 0 none, 1 freeze, 2 board,
 * 3 mark, 4 slam, 5 screen sharing */
static const int COOP_TYPE[] = { 2, 3, 1, 4, 5 };
enum { COOP_SLAM = 4 };
static void cooperate(JNIEnv *env, jlong ptr, int type, int open, jstring uid) {
    SESSION(); char c[S]; cstr(env, uid, c, S);
    s->coopType = open ? COOP_TYPE[type] : 0; snprintf(s->coopOwner, S, "%s", open ? userId : "");
    snprintf(s->coopBeCtrl, S, "%s", open ? c : "");
    pb_t p = {0}; pb_int(&p, 1, s->coopType); pb_str(&p, 2, s->coopOwner); pb_str(&p, 3, c);
    post(env, COOPERATION_CHANGE, &p, NULL);
}
JNIEXPORT void JNICALL M(CallSession, nativeSwitchBoard)(JNIEnv *env, jobject o, jlong ptr, jboolean open) { cooperate(env, ptr, 0, open, NULL); }
JNIEXPORT void JNICALL M(CallSession, nativeSwitchMark)(JNIEnv *env, jobject o, jlong ptr, jboolean open, jstring uid) { cooperate(env, ptr, 1, open, uid); }
JNIEXPORT void JNICALL M(CallSession, nativeSwitchFreeze)(JNIEnv *env, jobject o, jlong ptr, jboolean open, jstring uid) { cooperate(env, ptr, 2, open, uid); }
JNIEXPORT void JNICALL M(CallSession, nativeSwitchSlamMark)(JNIEnv *env, jobject o, jlong ptr, jboolean open, jstring uid) { cooperate(env, ptr, 3, open, uid); }
JNIEXPORT void JNICALL M(CallSession, nativeSwitchScreenSharing)(JNIEnv *env, jobject o, jlong ptr, jboolean open, jstring uid) { cooperate(env, ptr, 4, open, uid); }
JNIEXPORT jbyteArray JNICALL M(CallSession, nativeGetChannelCooperationInfo)(JNIEnv *env, jobject o, jlong ptr) {
    SESSION(NULL); pb_t p = {0}; pb_int(&p, 1, s->coopType); pb_str(&p, 2, s->coopOwner); pb_str(&p, 3, s->coopBeCtrl); return to_java(env, &p);
}
static void store_msg(JNIEnv *env, session_t *s, int type, jstring logo, jstring text, jstring file) {
    msg_t *m = &msgs[nmsgs++ % MAX_MSGS];
    memset(m, 0, sizeof *m);
    snprintf(m->id, S, "msg-%d", ++msgSeq); snprintf(m->session, S, "%s", s->id); snprintf(m->from, S, "%s", userId);
    m->type = type; m->status = 1; cstr(env, text, m->text, sizeof m->text); cstr(env, file, m->path, sizeof m->path);
    pb_t p = {0};
    pb_str(&p, 1, m->id); pb_str(&p, 2, m->from); pb_int(&p, 3, m->type); pb_int(&p, 4, m->status);
    pb_str(&p, 5, m->path); pb_str(&p, 7, m->text);
    post(env, MESSAGE_STATUS, &p, NULL);
}
JNIEXPORT void JNICALL M(CallSession, nativeSendText)(JNIEnv *env, jobject o, jlong ptr, jstring logo, jstring msg) { SESSION(); store_msg(env, s, 0, logo, msg, NULL); }
JNIEXPORT void JNICALL M(CallSession, nativeSendFileMessage)(JNIEnv *env, jobject o, jlong ptr, jstring logo, jint type, jstring f) { SESSION(); store_msg(env, s, type, logo, NULL, f); }
JNIEXPORT void JNICALL M(CallSession, nativeSendChannelFile)(JNIEnv *env, jobject o, jlong ptr, jstring logo, jint type, jstring f) { SESSION(); store_msg(env, s, type, logo, NULL, f); }
static void relay(JNIEnv *env, jlong ptr, int code, jbyteArray data) {
    SESSION(); pb_t p = {0};
    int n = data ? (*env)->GetArrayLength(env, data) : 0;
    if (n > (int) sizeof p.b) return;
    if (n) (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) p.b);
    p.n = n; post(env, code, &p, NULL);
}
JNIEXPORT void JNICALL M(CallSession, nativePoint)(JNIEnv *env, jobject o, jlong ptr, jbyteArray d) { relay(env, ptr, NOTIFY_MARK, d); }
JNIEXPORT void JNICALL M(CallSession, nativeAddSlamMark)(JNIEnv *env, jobject o, jlong ptr, jbyteArray d) { relay(env, ptr, SLAM_MARK, d); }
JNIEXPORT void JNICALL M(CallSession, nativeDraw)(JNIEnv *env, jobject o, jlong ptr, jbyteArray d) { relay(env, ptr, DRAW_DATA, d); }
/* in SLAM marking, revoke takes back the sender's last mark (DrawRevokeNotify: controlUserId, number) and clear
 * takes back all marks; otherwise they act on the board's strokes */
JNIEXPORT void JNICALL M(CallSession, nativeErase)(JNIEnv *env, jobject o, jlong ptr) {
    SESSION(); if (s->coopType != COOP_SLAM) { relay(env, ptr, 302, NULL); return; }
    pb_t p = {0}; pb_str(&p, 1, userId); pb_int(&p, 2, 1); post(env, SLAM_MARK_REMOVE, &p, NULL);
}
JNIEXPORT void JNICALL M(CallSession, nativeClear)(JNIEnv *env, jobject o, jlong ptr) {
    SESSION(); relay(env, ptr, s->coopType == COOP_SLAM ? SLAM_MARK_CLEAR : DRAW_CLEAR, NULL);
}

/* ---- ConferenceManager: conferences by id with their state ---- */
static conf_t *conf(JNIEnv *env, jstring id, int create) {
    char c[S]; cstr(env, id, c, S);
    for (int i = 0; i < MAX_CONFS; i++) if (confs[i].used && !strcmp(confs[i].id, c)) return &confs[i];
    if (!create) return NULL;
    for (int i = 0; i < MAX_CONFS; i++) if (!confs[i].used) { confs[i].used = 1; snprintf(confs[i].id, S, "%s", c); return &confs[i]; }
    return NULL;
}
JNIEXPORT void JNICALL M(ConferenceManager, nativeStartConference)(JNIEnv *env, jobject o, jstring id, jboolean b) { conf_t *c = conf(env, id, 1); if (c) strcpy(c->state, "going"); }
JNIEXPORT void JNICALL M(ConferenceManager, nativeJoinInConference)(JNIEnv *env, jobject o, jstring id) { conf_t *c = conf(env, id, 1); if (c) strcpy(c->state, "going"); }
JNIEXPORT void JNICALL M(ConferenceManager, nativeStopConference)(JNIEnv *env, jobject o, jstring id) { conf_t *c = conf(env, id, 0); if (c) strcpy(c->state, "close"); }
JNIEXPORT void JNICALL M(ConferenceManager, nativeCancelConference)(JNIEnv *env, jobject o, jstring id) { conf_t *c = conf(env, id, 0); if (c) strcpy(c->state, "cancel"); }

/* ---- ContactManager: the users met in sessions are the contacts ---- */
JNIEXPORT jboolean JNICALL M(ContactManager, nativeIsContactExists)(JNIEnv *env, jobject o, jstring id) {
    char c[S]; cstr(env, id, c, S);
    for (int i = 0; i < MAX_SESSIONS; i++) if (sessions[i].used && find_user(&sessions[i], c)) return JNI_TRUE;
    return JNI_FALSE;
}
JNIEXPORT jbyteArray JNICALL M(ContactManager, nativeGetContactBaseInfo)(JNIEnv *env, jobject o, jstring id) {
    char c[S]; cstr(env, id, c, S); pb_t p = {0};
    pb_str(&p, 1, c); pb_str(&p, 2, c); return to_java(env, &p);
}
JNIEXPORT jstring JNICALL M(ContactManager, nativeGetAbsoluteAvatarUrl)(JNIEnv *env, jobject o, jstring rel) {
    char r[S], d[2 * S + 32]; cstr(env, rel, r, S);
    snprintf(d, sizeof d, "%s://%s:%s/%s", protocolType ? "https" : "http", serverAddress, serverPort, r); return jstr(env, d);
}

/* ---- ChatManager: messages kept in memory ---- */
JNIEXPORT jint JNICALL M(ChatManager, nativeSendTextMessage)(JNIEnv *env, jobject o, jboolean group, jstring chat, jstring content) {
    msg_t *m = &msgs[nmsgs++ % MAX_MSGS]; memset(m, 0, sizeof *m);
    snprintf(m->id, S, "msg-%d", ++msgSeq); cstr(env, chat, m->session, S); snprintf(m->from, S, "%s", userId);
    cstr(env, content, m->text, sizeof m->text); m->status = 1;
    post(env, NEW_MESSAGE, NULL, m->id);
    return msgSeq;
}
JNIEXPORT jbyteArray JNICALL M(ChatManager, nativeGetLastMsgData)(JNIEnv *env, jobject o, jboolean group, jstring chat) {
    char c[S]; cstr(env, chat, c, S);
    for (int i = nmsgs - 1; i >= 0 && i >= nmsgs - MAX_MSGS; i--) {
        msg_t *m = &msgs[i % MAX_MSGS];
        if (strcmp(m->session, c)) continue;
        pb_t p = {0}; pb_str(&p, 1, m->id); pb_str(&p, 2, m->from); pb_str(&p, 3, c); pb_str(&p, 4, m->text);
        return to_java(env, &p);
    }
    return NULL;
}

/* ---- the engine's other requests: accepted, with nothing kept (no server behind them here) ---- */
JNIEXPORT void JNICALL M(AccountManager, nativeRequestUserInfo)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(AccountManager, nativeRequestBandConfigInfo)(JNIEnv *env, jobject o) { }
JNIEXPORT jbyteArray JNICALL M(AccountManager, nativeGetBandConfigInfo)(JNIEnv *env, jobject o) { return NULL; }
JNIEXPORT jboolean JNICALL M(AccountManager, nativeClearPassword)(JNIEnv *env, jobject o) { return JNI_FALSE; }
JNIEXPORT void JNICALL M(AccountManager, nativeSendDeregisterCode)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(AccountManager, nativeDeregister)(JNIEnv *env, jobject o, jstring a0, jstring a1) { }
JNIEXPORT void JNICALL M(AccountManager, nativeUpdateUserAvatar)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(AccountManager, nativeRequestImageVerification)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(AccountManager, nativeResendMobileVerification)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(AccountManager, nativeRequestMobileVerification)(JNIEnv *env, jobject o, jstring a0, jstring a1) { }
JNIEXPORT void JNICALL M(AccountManager, nativeSignUp)(JNIEnv *env, jobject o, jstring a0, jstring a1, jstring a2, jstring a3) { }
JNIEXPORT void JNICALL M(AccountManager, nativeRequestResetPwdCode)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(AccountManager, nativeCheckResetPwdCode)(JNIEnv *env, jobject o, jstring a0, jstring a1) { }
JNIEXPORT void JNICALL M(AccountManager, nativeResetPassword)(JNIEnv *env, jobject o, jstring a0, jstring a1) { }
JNIEXPORT void JNICALL M(AccountManager, nativeRequestUserQrCode)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(AccountManager, nativeRequestUrlSchemeQrCode)(JNIEnv *env, jobject o, jint a0, jstring a1, jstring a2, jstring a3, jstring a4) { }
JNIEXPORT jstring JNICALL M(AccountManager, nativeGenerateUrlScheme)(JNIEnv *env, jobject o, jint a0, jstring a1, jstring a2, jstring a3, jstring a4) { return jstr(env, ""); }
JNIEXPORT jstring JNICALL M(AccountManager, nativeGetSlamIconUrl)(JNIEnv *env, jobject o) { return jstr(env, ""); }
JNIEXPORT jstring JNICALL M(AccountManager, nativeEncodeAddUserQRcodeUrl)(JNIEnv *env, jobject o) { return jstr(env, ""); }
JNIEXPORT jstring JNICALL M(AccountManager, nativeDecodeAddUserQRcodeUrl)(JNIEnv *env, jobject o, jstring a0) { return jstr(env, ""); }
JNIEXPORT jbyteArray JNICALL M(AccountManager, nativeGetAuthorizationInfoData)(JNIEnv *env, jobject o) { return NULL; }
JNIEXPORT void JNICALL M(AccountManager, nativeRequestAuthorizationInfoData)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(ChatManager, nativeRequestPageUp)(JNIEnv *env, jobject o, jboolean a0, jstring a1, jint a2, jlong a3) { }
JNIEXPORT jint JNICALL M(ChatManager, nativeSendFileMessage)(JNIEnv *env, jobject o, jboolean a0, jstring a1, jstring a2, jstring a3, jint a4, jdouble a5) { return 0; }
JNIEXPORT void JNICALL M(ChatManager, nativeDownloadMsgFile)(JNIEnv *env, jobject o, jboolean a0, jstring a1, jstring a2) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeCreateConference)(JNIEnv *env, jobject o, jbyteArray a0) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeUpdateConference)(JNIEnv *env, jobject o, jbyteArray a0) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeConfirmInvite)(JNIEnv *env, jobject o, jstring a0, jint a1) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeQuerySpecificConference)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeQueryConferenceSummaryList)(JNIEnv *env, jobject o, jbyteArray a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeAddMemberConference)(JNIEnv *env, jobject o, jstring a0, jobject a1) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeRemoveMemberConference)(JNIEnv *env, jobject o, jstring a0, jobject a1) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeKickOutMemberConference)(JNIEnv *env, jobject o, jstring a0, jobject a1) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeAddRoleForConference)(JNIEnv *env, jobject o, jint a0, jstring a1, jobject a2) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeConfirmRoleForConference)(JNIEnv *env, jobject o, jint a0, jstring a1, jstring a2, jint a3, jboolean a4) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeDelRoleForConference)(JNIEnv *env, jobject o, jstring a0, jobject a1) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeTransferRoleForConference)(JNIEnv *env, jobject o, jstring a0, jstring a1, jstring a2, jint a3) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeAddConferenceAttachments)(JNIEnv *env, jobject o, jstring a0, jstring a1, jobject a2, jboolean a3) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeDelConferenceAttachments)(JNIEnv *env, jobject o, jstring a0, jstring a1, jobject a2) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeUpdateConferenceAttachments)(JNIEnv *env, jobject o, jstring a0, jstring a1, jobject a2) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeQueryConferenceAttachments)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeCreateConferenceTag)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeRequestConferenceTagList)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeQueryConferenceTagList)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeUpdateConferenceTag)(JNIEnv *env, jobject o, jbyteArray a0) { }
JNIEXPORT void JNICALL M(ConferenceManager, nativeDeleteConferenceTag)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT jbyteArray JNICALL M(ConferenceManager, nativeQueryConferenceNotificationSync)(JNIEnv *env, jobject o, jstring a0, jint a1, jboolean a2) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(ConferenceManager, nativeQueryUnreadConferenceNotificationSync)(JNIEnv *env, jobject o, jstring a0, jint a1, jboolean a2) { return NULL; }
JNIEXPORT jboolean JNICALL M(ConferenceManager, nativeSetConferenceNotificationToRead)(JNIEnv *env, jobject o, jobjectArray a0) { return JNI_FALSE; }
JNIEXPORT void JNICALL M(ContactManager, nativeRequestCorpContactDetails)(JNIEnv *env, jobject o, jobject a0, jstring a1) { }
JNIEXPORT jbyteArray JNICALL M(ContactManager, nativeGetContactBaseData)(JNIEnv *env, jobject o) { return NULL; }
JNIEXPORT void JNICALL M(ContactManager, nativeRequestContactsBaseInfo)(JNIEnv *env, jobject o) { }
JNIEXPORT jbyteArray JNICALL M(ContactManager, nativeGetContactBaseInfoListBatch)(JNIEnv *env, jobject o, jobjectArray a0) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(ContactManager, nativeMatchContactBaseInfo)(JNIEnv *env, jobject o, jstring a0) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(ContactManager, nativeFilterContacts)(JNIEnv *env, jobject o, jstring a0) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(ContactManager, nativeSingleContactMatch)(JNIEnv *env, jobject o, jbyteArray a0, jstring a1) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(ContactManager, nativeGetCorpData)(JNIEnv *env, jobject o) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(ContactManager, nativeFilterCorpData)(JNIEnv *env, jobject o, jstring a0) { return NULL; }
JNIEXPORT void JNICALL M(ContactManager, nativeRequestCorpInfoList)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(ContactManager, nativeInviteExternalContact)(JNIEnv *env, jobject o, jstring a0, jobjectArray a1) { }
JNIEXPORT void JNICALL M(ContactManager, nativeShareExternalContact)(JNIEnv *env, jobject o, jstring a0, jobjectArray a1) { }
JNIEXPORT void JNICALL M(ContactManager, nativeAcceptExternalContactRequest)(JNIEnv *env, jobject o, jint a0, jobjectArray a1) { }
JNIEXPORT void JNICALL M(ContactManager, nativeRejectExternalContactRequest)(JNIEnv *env, jobject o, jint a0) { }
JNIEXPORT void JNICALL M(ContactManager, nativeRequestInviteList)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(ContactManager, nativeSearchExternalContact)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(ContactManager, nativeRequestCorpSubOrganizationInfo)(JNIEnv *env, jobject o, jstring a0, jint a1) { }
JNIEXPORT void JNICALL M(ContactManager, nativeRequestCorpInfo)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(ContactManager, nativeRequestCorpOrganizationInfo)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(GroupManager, nativeRequestGroupList)(JNIEnv *env, jobject o) { }
JNIEXPORT void JNICALL M(GroupManager, nativeRequestGroupMembers)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(GroupManager, nativeCreateGroup)(JNIEnv *env, jobject o, jobjectArray a0) { }
JNIEXPORT void JNICALL M(GroupManager, nativeDismissGroup)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(GroupManager, nativeRetreatGroup)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(GroupManager, nativeUpdateGroup)(JNIEnv *env, jobject o, jstring a0, jstring a1) { }
JNIEXPORT void JNICALL M(GroupManager, nativeInviteUserJoinGroup)(JNIEnv *env, jobject o, jstring a0, jobjectArray a1) { }
JNIEXPORT void JNICALL M(GroupManager, nativeKickOutUserFromGroup)(JNIEnv *env, jobject o, jstring a0, jobjectArray a1) { }
JNIEXPORT jbyteArray JNICALL M(GroupManager, nativeGetGroupList)(JNIEnv *env, jobject o) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(GroupManager, nativeGetGroupInfo)(JNIEnv *env, jobject o, jstring a0) { return NULL; }
JNIEXPORT void JNICALL M(IMManager, nativeSetKeepAliveType)(JNIEnv *env, jobject o, jint a0) { }
JNIEXPORT void JNICALL M(IMManager, nativeUpdateDeviceToken)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT jboolean JNICALL M(IMManager, nativeHandlePushNotify)(JNIEnv *env, jobject o, jstring a0) { return JNI_FALSE; }
JNIEXPORT jbyteArray JNICALL M(RecentContactsManager, nativeGetRecentContacts)(JNIEnv *env, jobject o) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(RecentContactsManager, nativeGetRecentContactInfo)(JNIEnv *env, jobject o, jint a0) { return NULL; }
JNIEXPORT jboolean JNICALL M(RecentContactsManager, nativeIsRecentContactExists)(JNIEnv *env, jobject o, jstring a0, jint a1) { return JNI_FALSE; }
JNIEXPORT jbyteArray JNICALL M(RecentContactsManager, nativeGetRecentCorpList)(JNIEnv *env, jobject o) { return NULL; }
JNIEXPORT jbyteArray JNICALL M(RecentContactsManager, nativeGetRecentAddCorpList)(JNIEnv *env, jobject o) { return NULL; }
JNIEXPORT jstring JNICALL M(SettingManager, nativeAgoraLogPath)(JNIEnv *env, jobject o) { return jstr(env, ""); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeHisrtcLogPath)(JNIEnv *env, jobject o) { return jstr(env, ""); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeLeiartcLogPath)(JNIEnv *env, jobject o) { return jstr(env, ""); }
JNIEXPORT jstring JNICALL M(SettingManager, nativeLeiapushLogPath)(JNIEnv *env, jobject o) { return jstr(env, ""); }
JNIEXPORT void JNICALL M(SettingManager, nativeSetDeviceType)(JNIEnv *env, jobject o, jboolean a0) { }
JNIEXPORT void JNICALL M(ShortLinkManager, nativeRequestShortLink)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(ShortLinkManager, nativeRequestOriginalLink)(JNIEnv *env, jobject o, jstring a0) { }
JNIEXPORT void JNICALL M(UpDownloadManager, nativeUploadRequest)(JNIEnv *env, jobject o, jstring a0, jstring a1) { }
JNIEXPORT void JNICALL M(UpDownloadManager, nativeDownloadRequest)(JNIEnv *env, jobject o, jstring a0, jstring a1, jstring a2) { }
