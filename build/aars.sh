#!/bin/sh
# Puts the classes of each AAR dependency on the class path and runs aapt over the app's and the
# AARs' resources: it writes R.java (app and library packages) and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/aapt $T/aar-x
unpack() { # $1 aar, $2 where its classes go
  d=$T/aar-x/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$OLDPWD/$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
  done
  rm -rf "$2/META-INF"
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
RES=""; PKGS=""
for a in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="${PKGS:+$PKGS:}$p"
  fi
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/aapt -F $T/app-res.apk --extra-packages "$PKGS"
