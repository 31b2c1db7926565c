#!/bin/sh
# Builds the stand-in JNI libraries libgarvetia.so and libykiot.so (see garvetia.c, ykiot.c)
# into the directory given as $1 (default: target/native), which goes on java.library.path.
# Needs gcc and a JDK (JAVA_HOME, else the one that runs javac); works on x86_64 and aarch64.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
for lib in garvetia ykiot; do
    gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
        -o "$out/lib$lib.so" "$here/$lib.c" -lpthread
done
