#!/bin/bash
# Unpacks the AARs onto the class path and makes R and the resource table with aapt (see README).
set -e
T=${1:-target}
for f in $T/aar/*.aar; do
  n=$T/aar/$(basename $f .aar)
  [ -d $n ] || { mkdir -p $n && (cd $n && jar xf ../$(basename $f)); }
  mkdir -p $T/classes
  [ -f $n/classes.jar ] && (cd $T/classes && jar xf ../aar/$(basename $n)/classes.jar)
done
mkdir -p $T/generated-sources/r $T/res $T/test-classes/com/android/tools
S=; X=
for d in $T/aar/*/; do
  d=${d%/}
  case $d in */androidx.core.core) continue;; esac
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    S="$S -S $d/res"
    X="$X:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  --auto-add-overlay --extra-packages ${X#:} -I /usr/share/android-framework-res/framework-res.apk -F $T/res/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n' \
  $PWD/src/main/AndroidManifest.xml $(cd $T && pwd)/res/resources.ap_ $PWD/src/main/assets > $T/test-classes/com/android/tools/test_config.properties
