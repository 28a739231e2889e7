#!/usr/bin/env bash
# Android resource step of the Maven build (there is no Android Gradle plugin here):
# puts the classes of every unpacked AAR into target/classes, then runs Debian's aapt on the
# app's res/ and every AAR's res/: R classes for dssl.client and each AAR package with resources,
# and the resource apk that Robolectric loads (target/resources.ap_).
set -euo pipefail
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
cd "$(dirname "$0")/.."
T=target
# The app's own classes are compiled anew each build, so none of a file left out since stays behind.
rm -rf "$T/classes/dssl" "$T/generated-sources/room"
mkdir -p "$T/classes" "$T/generated-sources/r"

for f in "$T"/aar-files/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
done

res_args=(-S src/main/res)
packages=()
for aar in "$T"/aar/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$T/classes" >/dev/null 2>&1 || true
    # Kotlin finds top-level functions of the -ktx libraries through their module files
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" >/dev/null 2>&1 || true
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -x 'META-INF/*' -d "$T/classes" >/dev/null 2>&1 || true; done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK_RES" \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# MainActivity loads boost_thread, boost_system, avutil, swscale, avcodec and the app's "native"
# library. target/native gets the stand-in "native" built from stubs/native and links to the first
# five where gcc finds them (Debian's -dev packages); surefire puts target/native on java.library.path.
mkdir -p "$T/native"
[ "$T/native/libnative.so" -nt stubs/native/native.c ] || gcc -shared -fPIC -o "$T/native/libnative.so" stubs/native/native.c
for lib in boost_thread boost_system avutil swscale avcodec; do
    so=$(gcc -print-file-name="lib$lib.so")
    if [ -f "$so" ]; then ln -sf "$so" "$T/native/lib$lib.so"; fi
done
