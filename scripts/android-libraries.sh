#!/usr/bin/env bash
# Step one (run by android-libraries.xml): turns the AARs that Maven copied into $1/aar into
# libraries.jar (their classes), test-libraries.jar (Robolectric's androidx.test AARs) and
# res/<aar>/res with the library resources, fixed for Debian's aapt (Android 10), and packages.txt.
set -euo pipefail
out=$(cd "$1" && pwd)
rm -rf "$out/classes" "$out/res" "$out/test-classes" "$out/packages.txt"
mkdir -p "$out/classes" "$out/res" "$out/test-classes"
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$out/res/$name"
  mkdir -p "$tmp"
  (cd "$tmp" && unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true)
  [ -f "$tmp/classes.jar" ] && (cd "$out/classes" && unzip -qo "$tmp/classes.jar")
  rm -f "$tmp/classes.jar"
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    find "$tmp/res" -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#"@id/#"@+id/#g' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1 >> "$out/packages.txt"
  else
    rm -rf "$tmp"
  fi
done
for aar in "$out"/test-aar/*.aar; do
  (cd "$out/test-classes" && unzip -qo "$aar" classes.jar && unzip -qo classes.jar && rm classes.jar)
done
rm -rf "$out/classes/META-INF/versions"
(cd "$out/classes" && jar cf "$out/libraries.jar" .)
(cd "$out/test-classes" && jar cf "$out/test-libraries.jar" .)
