#!/bin/sh
# Builds the stand-in status library (NearleafStatus.c) into the folder given, as libNearleafStatus.dylib:
# the name the program loads from compose.application.resources.dir, whatever the file's format.
set -e
out=${1:?usage: build.sh OUTPUT_DIR}
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/libNearleafStatus.dylib" "$(dirname "$0")/NearleafStatus.c" -lpthread
