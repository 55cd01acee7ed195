/*
 * Stand-in for the phone's libijkgrabinfo.so: the natives of
 * com.calvoto.ffmpeg.nativehelper.InfoGrabber over Debian's libavformat, libavcodec, libavutil and
 * libswscale. naInit opens one file (kept globally; the Java class locks around each use), the
 * naGet calls read it, naClose closes it. Pictures come back as encoded bytes: the embedded cover
 * as stored (JPEG/PNG), an extracted video frame as JPEG.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libavutil/avstring.h>
#include <libavutil/display.h>
#include <libswscale/swscale.h>

#define FN(name) Java_com_calvoto_ffmpeg_nativehelper_InfoGrabber_##name

static AVFormatContext *fmt;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    av_log_set_level(AV_LOG_QUIET);
    return JNI_VERSION_1_6;
}

/* A Java string from UTF-8 bytes (NewStringUTF wants modified UTF-8). */
static jstring jstr(JNIEnv *env, const char *s)
{
    jsize n;
    jbyteArray bytes;
    jclass cls;
    jstring charset, res;
    if (!s)
        return NULL;
    n = (jsize) strlen(s);
    bytes = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, bytes, 0, n, (const jbyte *) s);
    cls = (*env)->FindClass(env, "java/lang/String");
    charset = (*env)->NewStringUTF(env, "UTF-8");
    res = (jstring) (*env)->NewObject(env, cls,
            (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V"), bytes, charset);
    (*env)->DeleteLocalRef(env, bytes);
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, cls);
    return res;
}

static jintArray jints(JNIEnv *env, jint a, jint b)
{
    jint v[2] = {a, b};
    jintArray arr = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, arr, 0, 2, v);
    return arr;
}

static jbyteArray jbytes(JNIEnv *env, const uint8_t *data, int size)
{
    jbyteArray arr;
    if (!data || size <= 0)
        return NULL;
    arr = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, arr, 0, size, (const jbyte *) data);
    return arr;
}

/* The first video stream that is not a cover picture, else the first cover picture. */
static AVStream *video_stream(void)
{
    AVStream *pic = NULL;
    unsigned i;
    if (!fmt)
        return NULL;
    for (i = 0; i < fmt->nb_streams; i++) {
        AVStream *st = fmt->streams[i];
        if (st->codecpar->codec_type != AVMEDIA_TYPE_VIDEO)
            continue;
        if (!(st->disposition & AV_DISPOSITION_ATTACHED_PIC))
            return st;
        if (!pic)
            pic = st;
    }
    return pic;
}

static AVStream *audio_stream(void)
{
    int i;
    if (!fmt)
        return NULL;
    i = av_find_best_stream(fmt, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    return i < 0 ? NULL : fmt->streams[i];
}

static jstring metadata(JNIEnv *env, AVStream *st)
{
    const AVDictionaryEntry *e = NULL;
    char *s = NULL;
    jstring res;
    if (!st)
        return NULL;
    s = av_strdup("");
    while ((e = av_dict_get(st->metadata, "", e, AV_DICT_IGNORE_SUFFIX))) {
        char *t = av_asprintf("%s%s=%s\n", s, e->key, e->value);
        av_free(s);
        s = t;
    }
    res = jstr(env, s);
    av_free(s);
    return res;
}

JNIEXPORT jint JNICALL FN(initFFmpeg)(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT void JNICALL FN(naClose)(JNIEnv *env, jclass cls)
{
    avformat_close_input(&fmt);
}

JNIEXPORT jboolean JNICALL FN(naInit)(JNIEnv *env, jclass cls, jstring path)
{
    const jchar *u;
    jsize n, i;
    char *p, *q;
    int ok;
    avformat_close_input(&fmt);
    if (!path)
        return JNI_FALSE;
    /* UTF-16 to UTF-8, so names outside the BMP open too. */
    n = (*env)->GetStringLength(env, path);
    u = (*env)->GetStringChars(env, path, NULL);
    p = q = malloc((size_t) n * 3 + 1);
    for (i = 0; i < n; i++) {
        uint32_t c = u[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && u[i + 1] >= 0xDC00 && u[i + 1] < 0xE000)
            c = 0x10000 + ((c - 0xD800) << 10) + (u[++i] - 0xDC00);
        if (c < 0x80) {
            *q++ = (char) c;
        } else if (c < 0x800) {
            *q++ = (char) (0xC0 | c >> 6);
            *q++ = (char) (0x80 | (c & 0x3F));
        } else if (c < 0x10000) {
            *q++ = (char) (0xE0 | c >> 12);
            *q++ = (char) (0x80 | (c >> 6 & 0x3F));
            *q++ = (char) (0x80 | (c & 0x3F));
        } else {
            *q++ = (char) (0xF0 | c >> 18);
            *q++ = (char) (0x80 | (c >> 12 & 0x3F));
            *q++ = (char) (0x80 | (c >> 6 & 0x3F));
            *q++ = (char) (0x80 | (c & 0x3F));
        }
    }
    *q = 0;
    (*env)->ReleaseStringChars(env, path, u);
    ok = avformat_open_input(&fmt, p, NULL, NULL) == 0 && avformat_find_stream_info(fmt, NULL) >= 0;
    free(p);
    if (!ok)
        avformat_close_input(&fmt);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(naGetFormatName)(JNIEnv *env, jclass cls)
{
    return fmt ? jstr(env, fmt->iformat->name) : NULL;
}

JNIEXPORT jstring JNICALL FN(naGetVideoCodecName)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    return st ? jstr(env, avcodec_get_name(st->codecpar->codec_id)) : NULL;
}

JNIEXPORT jstring JNICALL FN(naGetAudioCodecName)(JNIEnv *env, jclass cls)
{
    AVStream *st = audio_stream();
    return st ? jstr(env, avcodec_get_name(st->codecpar->codec_id)) : NULL;
}

JNIEXPORT jstring JNICALL FN(naGetSampleFmt)(JNIEnv *env, jclass cls)
{
    AVStream *st = audio_stream();
    return st ? jstr(env, av_get_sample_fmt_name(st->codecpar->format)) : NULL;
}

JNIEXPORT jintArray JNICALL FN(naGetVideoResolution)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    return st ? jints(env, st->codecpar->width, st->codecpar->height) : NULL;
}

JNIEXPORT jint JNICALL FN(naGetVideoWidth)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    return st ? st->codecpar->width : 0;
}

JNIEXPORT jint JNICALL FN(naGetVideoHeight)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    return st ? st->codecpar->height : 0;
}

/* Clockwise degrees, 0..359, from the display matrix or else the "rotate" tag. */
JNIEXPORT jint JNICALL FN(naGetVideoRotation)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    const uint8_t *m;
    AVDictionaryEntry *e;
    int deg = 0;
    if (!st)
        return 0;
    m = av_stream_get_side_data(st, AV_PKT_DATA_DISPLAYMATRIX, NULL);
    if (m) {
        double a = av_display_rotation_get((const int32_t *) m);
        if (!isnan(a))
            deg = (int) lrint(-a);
    } else if ((e = av_dict_get(st->metadata, "rotate", NULL, 0))) {
        deg = atoi(e->value);
    }
    deg %= 360;
    return deg < 0 ? deg + 360 : deg;
}

static double duration(void)
{
    double d = 0;
    unsigned i;
    if (!fmt)
        return 0;
    if (fmt->duration != AV_NOPTS_VALUE && fmt->duration > 0)
        return fmt->duration / (double) AV_TIME_BASE;
    for (i = 0; i < fmt->nb_streams; i++) {
        AVStream *st = fmt->streams[i];
        if (st->duration != AV_NOPTS_VALUE && st->duration * av_q2d(st->time_base) > d)
            d = st->duration * av_q2d(st->time_base);
    }
    return d;
}

JNIEXPORT jdouble JNICALL FN(naGetDurationInSeconds)(JNIEnv *env, jclass cls)
{
    return duration();
}

/* Bits per second; from the file size when the container gives none. */
JNIEXPORT jdouble JNICALL FN(naGetOverallBitrate)(JNIEnv *env, jclass cls)
{
    double d = duration();
    int64_t size;
    if (!fmt)
        return 0;
    if (fmt->bit_rate > 0)
        return (double) fmt->bit_rate;
    size = fmt->pb ? avio_size(fmt->pb) : -1;
    return size > 0 && d > 0 ? size * 8 / d : 0;
}

JNIEXPORT jdouble JNICALL FN(naGetFrameRate)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    if (!st || (st->disposition & AV_DISPOSITION_ATTACHED_PIC))
        return 0;
    if (st->avg_frame_rate.num > 0 && st->avg_frame_rate.den > 0)
        return av_q2d(st->avg_frame_rate);
    if (st->r_frame_rate.num > 0 && st->r_frame_rate.den > 0)
        return av_q2d(st->r_frame_rate);
    return 0;
}

JNIEXPORT jdouble JNICALL FN(naGetVideoBitrate)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    return st ? (double) st->codecpar->bit_rate : 0;
}

JNIEXPORT jdouble JNICALL FN(naGetAudioBitrate)(JNIEnv *env, jclass cls)
{
    AVStream *st = audio_stream();
    return st ? (double) st->codecpar->bit_rate : 0;
}

JNIEXPORT jstring JNICALL FN(naGetVideoMetadata)(JNIEnv *env, jclass cls)
{
    return metadata(env, video_stream());
}

JNIEXPORT jstring JNICALL FN(naGetAudioMetadata)(JNIEnv *env, jclass cls)
{
    return metadata(env, audio_stream());
}

JNIEXPORT jint JNICALL FN(naGetAudioChannels)(JNIEnv *env, jclass cls)
{
    AVStream *st = audio_stream();
    return st ? st->codecpar->ch_layout.nb_channels : 0;
}

JNIEXPORT jint JNICALL FN(naGetAudioSampleRate)(JNIEnv *env, jclass cls)
{
    AVStream *st = audio_stream();
    return st ? st->codecpar->sample_rate : 0;
}

/* {bits per sample as stored (0 when the codec has no fixed depth), bits per decoded sample}. */
JNIEXPORT jintArray JNICALL FN(naGetAudioBitDepth)(JNIEnv *env, jclass cls)
{
    AVStream *st = audio_stream();
    AVCodecParameters *par;
    int stored;
    if (!st)
        return jints(env, 0, 0);
    par = st->codecpar;
    stored = par->bits_per_raw_sample > 0 ? par->bits_per_raw_sample
            : par->bits_per_coded_sample > 0 ? par->bits_per_coded_sample
            : av_get_exact_bits_per_sample(par->codec_id);
    return jints(env, stored, av_get_bytes_per_sample(par->format) * 8);
}

JNIEXPORT jboolean JNICALL FN(naHasVideoStream)(JNIEnv *env, jclass cls)
{
    return video_stream() ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(naHasAudioStream)(JNIEnv *env, jclass cls)
{
    return audio_stream() ? JNI_TRUE : JNI_FALSE;
}

/* True when the file's only pictures are cover pictures. */
JNIEXPORT jboolean JNICALL FN(naIsAttachedPic)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    return st && (st->disposition & AV_DISPOSITION_ATTACHED_PIC) ? JNI_TRUE : JNI_FALSE;
}

/* 1 lossless, 2 lossy, 0 unknown or no audio. */
JNIEXPORT jint JNICALL FN(naGetAudioQuality)(JNIEnv *env, jclass cls)
{
    AVStream *st = audio_stream();
    const AVCodecDescriptor *d = st ? avcodec_descriptor_get(st->codecpar->codec_id) : NULL;
    if (!d)
        return 0;
    if ((d->props & AV_CODEC_PROP_LOSSLESS)
            && (!(d->props & AV_CODEC_PROP_LOSSY) || d->id == AV_CODEC_ID_WAVPACK))
        return 1;
    return d->props & AV_CODEC_PROP_LOSSY ? 2 : 0;
}

/* A moving picture: a video stream that is not a cover picture, in a container that is not a
 * still-image reader. */
JNIEXPORT jboolean JNICALL FN(naIsRealVideoFile)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    const char *name;
    size_t n;
    if (!st || (st->disposition & AV_DISPOSITION_ATTACHED_PIC))
        return JNI_FALSE;
    name = fmt->iformat->name;
    n = strlen(name);
    return strncmp(name, "image2", 6) == 0 || (n > 5 && strcmp(name + n - 5, "_pipe") == 0)
            ? JNI_FALSE : JNI_TRUE;
}

/* The picture as JPEG bytes. */
static jbyteArray encode_jpeg(JNIEnv *env, const AVFrame *frame)
{
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_MJPEG);
    AVCodecContext *c = codec ? avcodec_alloc_context3(codec) : NULL;
    AVFrame *out = av_frame_alloc();
    AVPacket *pkt = av_packet_alloc();
    struct SwsContext *sws = NULL;
    jbyteArray res = NULL;
    if (!c || !out || !pkt)
        goto end;
    c->width = frame->width;
    c->height = frame->height;
    c->pix_fmt = AV_PIX_FMT_YUVJ420P;
    c->time_base = (AVRational) {1, 25};
    c->flags |= AV_CODEC_FLAG_QSCALE;
    c->global_quality = FF_QP2LAMBDA * 2;
    if (avcodec_open2(c, codec, NULL) < 0)
        goto end;
    out->format = c->pix_fmt;
    out->width = c->width;
    out->height = c->height;
    out->quality = c->global_quality;
    if (av_frame_get_buffer(out, 0) < 0)
        goto end;
    sws = sws_getContext(frame->width, frame->height, frame->format, out->width, out->height,
            out->format, SWS_BICUBIC, NULL, NULL, NULL);
    if (!sws)
        goto end;
    sws_scale(sws, (const uint8_t *const *) frame->data, frame->linesize, 0, frame->height,
            out->data, out->linesize);
    if (avcodec_send_frame(c, out) >= 0 && avcodec_send_frame(c, NULL) >= 0
            && avcodec_receive_packet(c, pkt) >= 0)
        res = jbytes(env, pkt->data, pkt->size);
end:
    sws_freeContext(sws);
    av_packet_free(&pkt);
    av_frame_free(&out);
    avcodec_free_context(&c);
    return res;
}

/* The first frame of the video stream (the cover picture when there is no other), as JPEG. */
JNIEXPORT jbyteArray JNICALL FN(naExtractVideoFrame)(JNIEnv *env, jclass cls)
{
    AVStream *st = video_stream();
    const AVCodec *codec = st ? avcodec_find_decoder(st->codecpar->codec_id) : NULL;
    AVCodecContext *c = codec ? avcodec_alloc_context3(codec) : NULL;
    AVFrame *frame = av_frame_alloc();
    AVPacket *pkt = av_packet_alloc();
    jbyteArray res = NULL;
    int got = 0, eof = 0;
    if (!c || !frame || !pkt || avcodec_parameters_to_context(c, st->codecpar) < 0
            || avcodec_open2(c, codec, NULL) < 0)
        goto end;
    if (st->disposition & AV_DISPOSITION_ATTACHED_PIC) {
        if (avcodec_send_packet(c, &st->attached_pic) >= 0 && avcodec_send_packet(c, NULL) >= 0)
            got = avcodec_receive_frame(c, frame) >= 0;
    } else {
        while (!got && !eof) {
            if (av_read_frame(fmt, pkt) < 0) {
                eof = 1;
                avcodec_send_packet(c, NULL);
            } else if (pkt->stream_index == st->index) {
                avcodec_send_packet(c, pkt);
            }
            av_packet_unref(pkt);
            got = avcodec_receive_frame(c, frame) >= 0;
        }
    }
    if (got)
        res = encode_jpeg(env, frame);
end:
    av_packet_free(&pkt);
    av_frame_free(&frame);
    avcodec_free_context(&c);
    return res;
}

/* The stored bytes of the first cover picture, or null. */
JNIEXPORT jbyteArray JNICALL FN(naGetEmbeddedPicture)(JNIEnv *env, jclass cls)
{
    unsigned i;
    for (i = 0; fmt && i < fmt->nb_streams; i++) {
        AVStream *st = fmt->streams[i];
        if ((st->disposition & AV_DISPOSITION_ATTACHED_PIC) && st->attached_pic.size > 0)
            return jbytes(env, st->attached_pic.data, st->attached_pic.size);
    }
    return NULL;
}
