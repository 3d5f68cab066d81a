#!/usr/bin/env bash
# Unpacks each AAR in $1 into $2/aar/<name>, merges their classes (classes.jar and libs/*.jar) into
# $2/android-libs.jar, and copies their resources, made linkable against framework-res.apk (API 29),
# into $2/aar-res (tools/fix-res.py). Skips the work when the AAR set is unchanged.
set -euo pipefail
in=$1 out=$2
stamp=$(ls "$in" | sha1sum | cut -c1-40)
[ -f "$out/android-libs.jar" ] && [ "$(cat "$out/aar.stamp" 2>/dev/null)" = "$stamp" ] && exit 0
rm -rf "$out/aar" "$out/aar-classes" "$out/aar-res"
mkdir -p "$out/aar" "$out/aar-classes"
for f in "$in"/*.aar; do
  d=$out/aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o -d "$out/aar-classes" "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
      'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' > /dev/null
  done
done
(cd "$out/aar-classes" && jar cf ../android-libs.jar .)
python3 "$(dirname "$0")/fix-res.py" /usr/share/android-framework-res/framework-res.apk "$out/aar" "$out/aar-res"
echo "$stamp" > "$out/aar.stamp"
