#!/usr/bin/env bash
# Called by Maven in generate-sources: bash build/resources.sh <project dir> <target dir>
# 1. Unpacks the AARs that maven-dependency-plugin copied: their classes.jar (and libs/*.jar) into
#    target/classes, the test AARs' into target/test-classes.
# 2. Compiles the app's and the AARs' resources with Debian's aapt against framework-res.apk into
#    target/resources.ap_, writing the libraries' R classes to target/generated-sources/r.
# 3. Writes com/android/tools/test_config.properties, through which Robolectric finds them.
set -euo pipefail
project=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] \
  || { echo "resources.sh: needs Debian's aapt and android-framework-res" >&2; exit 1; }

unpack() { # unpack <aar dir> <classes dir>
  local aar out
  mkdir -p "$2"
  for aar in "$1"/*/*.aar; do
    out="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

res_args=(-S "$project/src/main/res")
packages=()
for aar in "$target"/aars/*/*.aar; do
  out="$target/aar/$(basename "$aar" .aar)"
  if [ -d "$out/res" ]; then
    # aapt v1 wants <item type="id"> where newer AARs write <id>.
    find "$out/res" -name '*.xml' -path '*values*' \
      -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$out/res")
  fi
  if [ -s "$out/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'androidx.appcompat' | sort -u | paste -sd:)

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$project/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --custom-package androidx.appcompat --extra-packages "$extra" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=be.cysanex.singleapp
EOF
