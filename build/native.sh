#!/bin/bash
# Builds the native stand-ins from stubs/native into the folder given as $1:
# libnative2.so (the ffmpeg executable), libijkffmpeg.so and libijkgrabinfo.so (JNI libraries).
set -e
out=${1:?usage: native.sh OUTPUT_DIR}
src=$(cd "$(dirname "$0")/../stubs/native" && pwd)
mkdir -p "$out"
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
av=$(pkg-config --cflags --libs libavformat libavcodec libavutil libswscale)
jni="-I$JAVA_HOME/include -I$JAVA_HOME/include/linux"

# Rebuilds $1 from $2 unless $1 is newer than $2 and this script.
build() {
    local target=$out/$1 source=$src/$2
    shift 2
    if [ "$target" -nt "$source" ] && [ "$target" -nt "$0" ]; then
        return
    fi
    gcc -O2 -Wall -o "$target" "$source" "$@"
}

build libnative2.so native2.c
build libijkffmpeg.so ijkffmpeg.c -shared -fPIC $jni -Wl,--no-as-needed $av
build libijkgrabinfo.so ijkgrabinfo.c -shared -fPIC $jni -Wl,--no-as-needed $av -lm
