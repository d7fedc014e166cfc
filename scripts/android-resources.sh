#!/usr/bin/env bash
# Step two (run by pom.xml): aapt makes R for the app and each library package, and the
# resources apk with com/android/tools/test_config.properties that Robolectric reads.
# $1: the libraries folder of step one, $2: the build folder.
set -euo pipefail
libs=$(cd "$1" && pwd)
out=$2
root=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$out/generated-sources/r" "$out/test-config"
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools"
resdirs=()
for dir in "$libs"/res/*/res; do resdirs+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(paste -sd: "$libs/packages.txt")"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$out" && pwd)/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.welvenix.welvenix
PROPS
