/* Stand-in for libsc, the sop P2P engine behind com.prilerio.SCClient: it hands out stream ids,
 * reports Started/Stopped through SCClient.onScEvent(int, int) and computes url ids/comparisons
 * from their input. No network work is done. */
#include <jni.h>
#include <string.h>

#define MAX_STREAMS 64
#define STATE_STARTED 1
#define STATE_STOPPED 2

static jobject client;		/* global ref of the SCClient given to ScInit */
static jmethodID on_event;	/* SCClient.onScEvent(II)V */
static int next_id = 1;
static struct { int id; int state; } streams[MAX_STREAMS];

static void report(JNIEnv *env, jobject thiz, int id, int state)
{
	jobject obj = client ? client : thiz;
	if (!on_event)
		on_event = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), "onScEvent", "(II)V");
	if (on_event)
		(*env)->CallVoidMethod(env, obj, on_event, (jint)id, (jint)state);
}

static void set_state(int id, int state)
{
	streams[id % MAX_STREAMS].id = id;
	streams[id % MAX_STREAMS].state = state;
}

JNIEXPORT void JNICALL Java_com_prilerio_SCClient_ScInit(JNIEnv *env, jobject thiz, jobject context,
		jint stunhsize, jint stunvsize, jint proxyindex, jstring countUrl, jint logLevel)
{
	if (client)
		(*env)->DeleteGlobalRef(env, client);
	client = (*env)->NewGlobalRef(env, thiz);
	on_event = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "onScEvent", "(II)V");
}

JNIEXPORT jint JNICALL Java_com_prilerio_SCClient_ScStart(JNIEnv *env, jobject thiz, jstring url,
		jint vsize, jint hsize, jstring exe)
{
	int id = next_id;
	next_id = next_id == 0x7fffffff ? 1 : next_id + 1;
	set_state(id, STATE_STARTED);
	report(env, thiz, id, STATE_STARTED);
	return id;
}

JNIEXPORT jint JNICALL Java_com_prilerio_SCClient_ScStop(JNIEnv *env, jobject thiz, jint id)
{
	if (id > 0)
		set_state(id, STATE_STOPPED);
	report(env, thiz, id, STATE_STOPPED);
	return 0;
}

/* The state kept for a stream id (0 when unknown); the second argument is not used. */
JNIEXPORT jint JNICALL Java_com_prilerio_SCClient_ScState(JNIEnv *env, jobject thiz, jint id, jint state)
{
	if (id > 0 && streams[id % MAX_STREAMS].id == id)
		return streams[id % MAX_STREAMS].state;
	return 0;
}

JNIEXPORT void JNICALL Java_com_prilerio_SCClient_ScUnInit(JNIEnv *env, jobject thiz)
{
	if (client)
		(*env)->DeleteGlobalRef(env, client);
	client = NULL;
	on_event = NULL;
}

/* djb2 hash of the url's UTF-8 bytes, masked to a non-negative int. */
JNIEXPORT jint JNICALL Java_com_prilerio_SCClient_ScUrlId(JNIEnv *env, jclass cls, jstring url)
{
	unsigned int h = 5381;
	const unsigned char *p;
	const char *s;

	if (!url)
		return 0;
	s = (*env)->GetStringUTFChars(env, url, NULL);
	if (!s)
		return 0;
	for (p = (const unsigned char *)s; *p; p++)
		h = h * 33 + *p;
	(*env)->ReleaseStringUTFChars(env, url, s);
	return (jint)(h & 0x7fffffff);
}

/* 0 when both urls are equal, else non-zero (strcmp order; null sorts first). */
JNIEXPORT jint JNICALL Java_com_prilerio_SCClient_ScUrlCmp(JNIEnv *env, jclass cls, jstring src, jstring dest)
{
	const char *a, *b;
	int r;

	if (!src || !dest)
		return src == dest ? 0 : (src ? 1 : -1);
	a = (*env)->GetStringUTFChars(env, src, NULL);
	b = (*env)->GetStringUTFChars(env, dest, NULL);
	r = strcmp(a, b);
	(*env)->ReleaseStringUTFChars(env, src, a);
	(*env)->ReleaseStringUTFChars(env, dest, b);
	return r < 0 ? -1 : (r > 0 ? 1 : 0);
}
