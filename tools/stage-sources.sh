#!/usr/bin/env bash
# Links every file of src/main/java that excluded-sources.txt doesn't name into app/target/staged-src,
# the source root that Kotlin and javac compile. The list names files not yet in the build.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd) out=$(pwd)/target/staged-src
rm -rf "$out"
mkdir -p "$out"
cd "$top/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
  | comm -23 - <(grep -v '^#' "$top/excluded-sources.txt" | sed '/^$/d' | sort) \
  | while read -r f; do mkdir -p "$out/$(dirname "$f")"; ln -s "$top/src/main/java/$f" "$out/$f"; done
