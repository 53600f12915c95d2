/* Stand-in for the native voice engine that com.dalravik.newbi.AudioCenter loads (linphone/mediastreamer2): streams are handles that carry no audio. */
#include <jni.h>
#include <stdio.h>
#include <sys/utsname.h>

/* Handle of the last stream made; 0 is never a stream. */
static jlong last_stream = 0;

JNIEXPORT jint JNICALL Java_com_dalravik_newbi_AudioCenter_nativeInit(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_nativeFree(JNIEnv *env, jobject self)
{
}

JNIEXPORT jlong JNICALL Java_com_dalravik_newbi_AudioCenter_nativeInitStream(JNIEnv *env, jobject self, jint local_port)
{
	return ++last_stream;
}

/* 0 when the stream is known and has a destination, else -1. */
JNIEXPORT jint JNICALL Java_com_dalravik_newbi_AudioCenter_nativeStartStream(JNIEnv *env, jobject self, jlong stream,
		jstring dest_ip, jint voice_port, jboolean play_only)
{
	return stream > 0 && stream <= last_stream && dest_ip != NULL ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_nativeStopStream(JNIEnv *env, jobject self, jlong stream)
{
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_mute(JNIEnv *env, jobject self, jlong stream, jboolean mute)
{
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_forceSpeakerState(JNIEnv *env, jobject self, jlong stream,
		jboolean speaker)
{
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_iterate(JNIEnv *env, jobject self, jlong stream)
{
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setEchoLimiterType(JNIEnv *env, jobject self, jlong stream,
		jboolean speaker)
{
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setMicrophoneGain(JNIEnv *env, jobject self, jlong stream,
		jfloat gain)
{
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setVolumeGain(JNIEnv *env, jobject self, jlong stream,
		jfloat gain)
{
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setDelayMs(JNIEnv *env, jobject self, jlong stream,
		jint delay_ms)
{
}

/* No audio flows, so there is no quality to measure. */
JNIEXPORT jfloat JNICALL Java_com_dalravik_newbi_AudioCenter_getQuality(JNIEnv *env, jobject self, jlong stream)
{
	return 0.0f;
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_setUid(JNIEnv *env, jobject self, jlong stream, jint uid)
{
}

/* "manufacturer:model:platform" of this machine. */
JNIEXPORT jstring JNICALL Java_com_dalravik_newbi_AudioCenter_getDeviceInfo(JNIEnv *env, jobject self)
{
	struct utsname u;
	char buf[256];
	if (uname(&u) != 0) {
		return (*env)->NewStringUTF(env, "unknown:unknown:unknown");
	}
	snprintf(buf, sizeof buf, "%s:%s:%s", u.sysname, u.machine, u.release);
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT void JNICALL Java_com_dalravik_newbi_AudioCenter_addDeviceDesc(JNIEnv *env, jobject self, jstring manufacturer,
		jstring model, jstring platform, jint flags, jint delay, jint rate)
{
}
