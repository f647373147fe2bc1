#!/bin/bash
# Run by the build (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class paths, and runs Debian's aapt over src/main/res and the AARs' res/ to make R
# and the resource APK that Robolectric loads (through com/android/tools/test_config.properties).
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-classes $T/aar-test-classes $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S ${RES:-src/main/res})
pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -e "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    out=$T/aar-classes; case "$a" in */*.monitor-*) out=$T/aar-test-classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null; done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
cp -r $T/aar-classes/. $T/classes/
cp -r $T/aar-test-classes/. $T/test-classes/
# The backend stand-in's HTTPS key store, trusted by the tests (javax.net.ssl.trustStore in pom.xml).
if [ ! -f $T/stub-server/keystore.p12 ]; then
  mkdir -p $T/stub-server
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -storetype PKCS12 \
    -keystore $T/stub-server/keystore.p12 -storepass changeit -keypass changeit \
    -ext SAN=dns:*.apphost.example,dns:*.apphost.exafple,dns:*.upload-files.example,dns:*.qiniup.com,dns:*.tenant-host.example,dns:*.saas-host.example,dns:localhost >/dev/null 2>&1
fi
extra=$(IFS=:; echo "${pkgs[*]}")
# With a folder as argument: only R, into that folder (for scripts/leftout.py).
R=${1:-$T/generated-sources/r}; mkdir -p "$R"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I $FW \
  -J "$R" ${extra:+--extra-packages $extra} $([ -z "$1" ] && echo "-F $T/resources.ap_")
[ -n "$1" ] && exit 0
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.mobile.cloudcubic
P
