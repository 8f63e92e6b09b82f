#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to $1/aars, puts their classes in
# $1/classes and links the app's resources with theirs through Debian's aapt, which
# writes R.java for the app and each library to $1/generated-sources/aapt.
set -euo pipefail
target="$1"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/generated-sources/aapt"
res=(); pkgs=()
for aar in "$target"/aars/*/*.aar; do
  dir="$(dirname "$aar")"
  [ -f "$dir/AndroidManifest.xml" ] || unzip -o -q "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -o -q "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
pkgs+=(com.tooltip)  # WorkInfoRecyclerItems reads R.id through com.tooltip.R, a tooltip library's R
extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
