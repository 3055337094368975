#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for, run in generate-sources:
# AAR classes onto the class path, resources linked by aapt2 (committed R ids kept),
# Robolectric's test_config.properties, and the native key library.
# Usage: android-build.sh <project dir> <target dir> <java home>
set -euo pipefail
base=$1 target=$2 jdk=$3
res=$target/res gen=$target/generated-sources/r
mkdir -p "$res/flat" "$res/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/native"

# 1. AAR classes (test AARs into test-classes) and resources.
libs=() pkgs=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar) out=$res/aar/$(basename "$aar" .aar)
  [ -d "$out" ] || unzip -qo "$aar" -d "$out"
  dest=$target/classes
  case $aar in */test-aars/*) dest=$target/test-classes ;; esac
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  [ "$dest" = "$target/classes" ] || continue
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    [ -f "$res/flat/$name.zip" ] || aapt2 compile --dir "$out/res" -o "$res/flat/$name.zip"
    libs+=(-R "$res/flat/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  if [ -s "$out/R.txt" ] && [ "$pkg" != androidx.recyclerview ]; then pkgs+=("$pkg"); fi
done

# 2. Stable ids from the committed R classes (styleables skipped; decimal ids turned to hex).
awk '
  /static final class [a-z_]+/ { match($0, /class [a-z_]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
  /public static final int [A-Za-z0-9_]+ = / && type != "styleable" {
    name = $5; value = $7; sub(/;.*/, "", value)
    if (value !~ /^0x/) value = sprintf("0x%08x", value)
    print "com.zenrodex.secure:" type "/" name " = " value
  }' "$base/src/main/java/com/zenrodex/secure/R.java" "$base/src/main/java/androidx/recyclerview/R.java" \
  > "$res/stable-ids.txt"

# 3. App resources, linked into the resource apk that Robolectric reads.
rm -f "$res/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$res/app.zip"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -o "$res/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay "${libs[@]}" -R "$res/app.zip" \
  -A "$base/src/main/assets" --java "$gen" --extra-packages "$extra" --stable-ids "$res/stable-ids.txt"
rm -f "$gen/com/zenrodex/secure/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$res/resources.ap_
android_custom_package=com.zenrodex.secure
EOF

# 4. The native library that EasyAES loads.
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/native/libnative-lib.so" "$base/src/main/cpp/native-lib.c"
