/*
 * Stand-in for the phone's libijkffmpeg.so: the FFmpeg libraries the prober library relies on.
 * Loading this library loads Debian's libavformat, libavcodec, libavutil and libswscale.
 */
#include <jni.h>
#include <libavformat/avformat.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return avformat_version() ? JNI_VERSION_1_6 : JNI_ERR;
}
