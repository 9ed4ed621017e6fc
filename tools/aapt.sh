#!/bin/bash
# Compiles src/main/res + every unpacked AAR's res with Debian's aapt2 against Debian's
# framework-res.apk (API 29); writes R.java for the app package, R.java for every AAR package
# (tools/LibR.java), and the resource APK Robolectric loads.
# usage: tools/aapt.sh <basedir> <target-dir>
set -euo pipefail
base=$1; target=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt2 >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

# 1. extract each AAR (copied by maven-dependency-plugin) to its own folder
extract() { # aar-file dest-dir
  if [ ! -d "$2" ] || [ "$1" -nt "$2" ]; then
    rm -rf "$2"; mkdir -p "$2"
    if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
  fi
}
for kind in main test; do
  dest="$target/aars"; [ $kind = test ] && dest="$target/test-aars"
  mkdir -p "$dest"
  for f in "$target/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); extract "$f" "$dest/$n"
  done
done

# 2. aapt2: compile each res dir to a flat zip, link the AARs' as inputs and the app's as an overlay (app wins)
flat="$target/aapt2-flat"; mkdir -p "$flat"
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
inputs=()
libs=()
for d in "$target"/aars/*/; do
  d=${d%/}; n=$(basename "$d")
  if [ -d "$d/res" ]; then
    [ "$flat/$n.zip" -nt "$d" ] || aapt2 compile --dir "$d/res" -o "$flat/$n.zip"
    inputs+=("$flat/$n.zip")
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && [ -s "$d/R.txt" ] && libs+=("$p" "$d/R.txt")
done
gen="$target/generated-sources/aapt"
rm -rf "$gen"; mkdir -p "$gen"
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  -o "$target/resources.ap_" --java "$gen" --output-text-symbols "$target/R.txt" \
  "${inputs[@]}" -R "$flat/app.zip"
# aapt writes Manifest.java when the manifest declares <permission>; the app keeps its own.
find "$gen" -name Manifest.java -delete
# 3. R classes for the AARs' own packages: only their R.txt symbols, with the app's values
java "$base/tools/LibR.java" "$target/R.txt" "$gen" "${libs[@]}"
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, $(wc -c < "$target/resources.ap_") bytes of resources.ap_"
