#!/usr/bin/env bash
# Compiles the app's Kotlin sources (with the Java sources beside them for reference) into
# target/classes, on the embeddable Kotlin compiler and the compiler plugins built for it:
# kotlinx-serialization and kotlin-android-extensions (synthetic views, @Parcelize). The old class
# file reader resolves the nested classes of the AARs unpacked into target/classes also where a
# Kotlin source declares their package (the work-runtime-ktx stand-in).
# $1: the serialization plugin argument (-Xplugin=...), see pom.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
K=$T/kotlinc
compiler="$K/kotlin-compiler-embeddable-1.3.72.jar:$K/kotlin-stdlib-1.3.72.jar:$K/kotlin-script-runtime-1.3.72.jar:$K/kotlin-reflect-1.3.72.jar:$(ls $K/trove4j-*.jar):$K/annotations-13.0.jar"
# Kotlin reads android-all without its internal nullability annotations (build/PlatformTypes.java)
android_all=$(tr ':' '\n' < $T/compile.classpath | grep '/android-all-')
[ -f "$K/android-kotlin.jar" ] || java -cp "$K/asm-9.11.1.jar" build/PlatformTypes.java "$android_all" "$K/android-kotlin.jar"
classpath=$(sed "s|$android_all|$PWD/$K/android-kotlin.jar|" $T/compile.classpath)
sources=(src/main/java "$T/generated-sources/r")
[ -d stubs/java ] && sources+=(stubs/java)
exec java -Xss4m -cp "$compiler" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -java-parameters \
    -XXLanguage:+TrailingCommas -Xskip-metadata-version-check -Xuse-old-class-files-reading \
    "$1" \
    -Xplugin="$K/kotlin-android-extensions-1.3.72.jar" \
    -P plugin:org.jetbrains.kotlin.android:package=dssl.client \
    -P plugin:org.jetbrains.kotlin.android:experimental=true \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -cp "$T/classes:$classpath" \
    -d "$T/classes" "${sources[@]}"
