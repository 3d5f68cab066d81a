#!/usr/bin/env bash
# Compiles the AARs' resources (android-deps/target/aar-res) and src/main/res with Debian's aapt2, links
# them with src/main/AndroidManifest.xml against framework-res.apk (API 29), and writes:
#   target/generated-sources/r  R.java of the app's packages and each library's R (tools/gen-r.py)
#   target/resources.ap_        the linked resources that Robolectric reads
#   target/test-config/com/android/tools/test_config.properties, which points Robolectric at both.
# usage (from app/): aapt2-link.sh ../android-deps/target
set -euo pipefail
deps=$(cd "$1" && pwd) top=$(cd "$(dirname "$0")/.." && pwd) out=$(pwd)/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/flat" "$out/generated-sources/r"
args=()
for d in "$deps"/aar-res/*/; do
  name=$(basename "$d") zip=$out/flat/$(basename "$d").zip
  [ -f "$zip" ] && [ "$zip" -nt "$deps/aar.stamp" ] || aapt2 compile --dir "$d/res" -o "$zip"
  args+=(-R "$zip")
done
rm -f "$out/flat/app.zip"
if [ -d "$top/src/main/res" ] && [ -n "$(ls "$top/src/main/res")" ]; then
  aapt2 compile --dir "$top/src/main/res" -o "$out/flat/app.zip"
  args+=(-R "$out/flat/app.zip")
fi
rm -rf "$out/generated-sources/r"
# Ids that the code writes as numbers are pinned in src/main/res-ids.txt ("<pkg>:<type>/<name> = 0x7f......").
[ -f "$top/src/main/res-ids.txt" ] && args+=(--stable-ids "$top/src/main/res-ids.txt")
aapt2 link -o "$out/resources.ap_" -I "$fw" --manifest "$top/src/main/AndroidManifest.xml" \
  --java "$out/generated-sources/r" --extra-packages com.caltano.feature.identity.ui.android \
  --non-final-ids --auto-add-overlay --output-text-symbols "$out/R.txt" "${args[@]}"
python3 "$top/tools/gen-r.py" "$deps/aar" "$out/R.txt" "$out/generated-sources/r"
mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.x99only.mobileapp
EOF
