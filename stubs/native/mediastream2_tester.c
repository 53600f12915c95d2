/* Stand-in for the second native library that com.dalravik.newbi.AudioCenter loads (mediastreamer2's tester): it only has to load. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
