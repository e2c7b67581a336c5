#!/usr/bin/env bash
# Android part of the build, run by Maven before javac: puts the classes of each unpacked AAR
# where javac and Robolectric see them, makes R and the resource package with aapt, writes the
# resource settings Robolectric reads, and builds the security engine stand-in with gcc.
set -euo pipefail
target=$1
java_home=$2
cd "$(dirname "$0")/.."

mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/native"

# Each AAR is unpacked once; its classes (and the jars it carries) go into the output folder.
for file in "$target"/aar/*.aar; do
    if [ ! -d "${file%.aar}" ]; then
        unzip -qo "$file" -d "${file%.aar}"
        # aapt cannot overlay a configuration the app lacks; a watch's resources are of no use here.
        rm -rf "${file%.aar}"/res/*-watch*
    fi
done
for aar in "$target"/aar/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
done

# R for the app, for the SDK's package, and for each AAR that has resources; one resource package.
res=(-S src/main/res)
packages=com.zalvenex.foreign.sdk
for aar in "$target"/aar/*/; do
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res+=(-S "$aar"res)
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evvodor.jielan
PROPS

# The security engine stand-in, for the machine this runs on.
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libsecurity.so" stubs/native/security.c
